/*
 * Response for the category list; each item carries only a name, which HomeFragment shows in its
 * category grid.
 */
package com.example.gymreservation.bean;

import java.util.List;

/**
 * 运动项目列表
 */
public class AllCategoryBean extends SuccessBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
