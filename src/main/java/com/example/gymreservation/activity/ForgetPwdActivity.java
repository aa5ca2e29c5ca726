/*
 * Screen whose only behaviour is a back button in its layout that closes it.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.gymreservation.R;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_navigation_back;

    @Override
    protected int initLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ib_navigation_back = findViewById(R.id.ib_navigation_back);
    }

    @Override
    protected void initListener() {
        ib_navigation_back.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_navigation_back:
                finish();
                break;
        }
    }
}
