/*
 * Stand-in for XPage's @Page annotation (XPage is not served by Maven Central). The page's name is
 * what XPage shows in its title bar; without XPage nothing reads it.
 */
package com.xuexiang.xpage.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Page {
    String name();
}
