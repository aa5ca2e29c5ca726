/*
 * Creates an account from a phone number and a password. Submit trims both fields, rejects the
 * form if either is empty, and otherwise sends a register request. A code-200 reply shows a
 * success message and closes the screen, while any other code shows an error and leaves the form
 * open. The back button simply closes the screen.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.gymreservation.R;
import com.example.gymreservation.bean.SuccessBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.RegisterRequest;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_register_username;
    private EditText et_register_auth_code;
    private Button bt_register_submit;
    private ImageButton ib_navigation_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        et_register_username = findViewById(R.id.et_register_username);
        et_register_auth_code = findViewById(R.id.et_register_auth_code);
        bt_register_submit = findViewById(R.id.bt_register_submit);
        ib_navigation_back = findViewById(R.id.ib_navigation_back);
    }

    @Override
    protected void initListener() {
        bt_register_submit.setOnClickListener(this);
        ib_navigation_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register_submit:
                userRegister();
                break;
            case R.id.ib_navigation_back:
                finish();
                break;
        }
    }

    private void userRegister() {
        String phone = et_register_username.getText().toString().trim();
        String password = et_register_auth_code.getText().toString().trim();
        // Both values are trimmed before this check, so a field holding only spaces counts as
        // empty and no request is sent.
        if (phone.equals("") || phone == null || (password.equals("") || password == null)) {
            Toast.makeText(this, "手机号或密码不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The password is sent trimmed, so spaces typed at its start or end are not part
                // of what the server receives.
                new RegisterRequest().setParams(phone, password).sendRequest(new OnResponseListening() {
                    @Override
                    public void onResponse(Object response) {
                        // The reply must be a SuccessBean; this callback has no try block of its
                        // own.
                        SuccessBean successBean = (SuccessBean) response;
                        if (successBean.getCode() == 200) {
                            Toast.makeText(RegisterActivity.this, "注册成功!", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(RegisterActivity.this, "网络好像出现了问题", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
