/*
 * Login screen that checks the phone and password fields and sends them with LoginRequest. On a
 * 200 response it stores the user's fields through App.set_sp and then opens MainActivity; any
 * other code shows the server message. The register and forgot-password texts open their own
 * screens. Views are bound in initView and listeners attached in initListener, which BaseActivity
 * calls in that order.
 */
package com.example.gymreservation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gymreservation.R;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.UserBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.LoginRequest;

/**
 * 登录界面，应用的入口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_login_username;
    private EditText et_login_pwd;
    private Button bt_login_submit;
    private TextView tv_login_register;
    private TextView tv_login_forget_pwd;

    /**
     * Adds nothing; the layout, view, data and listener setup all happen in the BaseActivity
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        et_login_username = findViewById(R.id.et_login_username);
        et_login_pwd = findViewById(R.id.et_login_pwd);
        bt_login_submit = findViewById(R.id.bt_login_submit);
        tv_login_register = findViewById(R.id.tv_login_register);
        tv_login_forget_pwd = findViewById(R.id.tv_login_forget_pwd);
    }

    @Override
    protected void initListener() {
        bt_login_submit.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_forget_pwd.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // One listener serves all three clickable views; the view id picks the action, and any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.bt_login_submit:
                userLogin();
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_login_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }

    private void userLogin() {
        String phone = et_login_username.getText().toString().trim();
        String password = et_login_pwd.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty and no request is
        // sent.
        if (phone.equals("") || password.equals("")) {
            Toast.makeText(this, "手机号或密码不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        new LoginRequest().setParams(phone, password).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                // The listener receives the parsed result as an Object; here it is read as a
                // UserBean, and code 200 counts as success.
                UserBean userBean = (UserBean) response;
                if (userBean.getCode() == 200) {
                    // 保存登录的用户，其他界面从这里读取
                    UserBean.DataBean data = userBean.getData();
                    // id is an int, so set_sp stores it with putInt; the other four fields go
                    // through putString. cleanLoginState removes these same five keys.
                    App.set_sp("id", data.getId());
                    App.set_sp("nickname", data.getNickname());
                    App.set_sp("phone", data.getPhone());
                    App.set_sp("avatar", data.getAvatar());
                    App.set_sp("roleName", data.getRoleName());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing the login screen means pressing back from MainActivity does not
                    // return here.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
