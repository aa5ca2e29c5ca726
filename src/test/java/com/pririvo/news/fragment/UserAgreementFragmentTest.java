/*
 * Hosts UserAgreementFragment in a plain AppCompatActivity and checks that its text view holds the
 * agreement, from the opening words through the numbered clauses to the fifteenth and last one.
 */
package com.pririvo.news.fragment;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pririvo.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementFragmentTest {

    @Test
    public void hostedFragmentShowsTheAgreement() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists for the lookup on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserAgreementFragment()).commitNow();
        String text = ((TextView) host.findViewById(R.id.tv_view)).getText().toString();
        assertTrue(text, text.startsWith("本协议为您与「示例应用」"));
        assertTrue(text, text.contains("\n\n1、本协议内容、生效、变更。"));
        assertTrue(text, text.endsWith("\n\n15、本 APP 平台之声明以及其修改权、更新权及最终解释权均属本 APP 平台所有。"));
    }
}
