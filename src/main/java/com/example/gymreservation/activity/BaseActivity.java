/*
 * Base for the activities here: onCreate sets the layout from initLayout, then calls initView,
 * initData and initListener in that order, so subclasses bind views before data or listeners use
 * them.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        initData();
        initListener();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
