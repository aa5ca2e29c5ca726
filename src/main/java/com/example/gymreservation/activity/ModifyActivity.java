/*
 * Lets the signed-in user change their nickname. initData fills the text box with the locally
 * stored nickname, and confirm sends the trimmed text to the server together with the locally
 * stored user id. Only a code-200 reply saves the new name locally, sets RESULT_OK for the caller
 * and closes the screen. Any other code shows an error and leaves the screen open for another try.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.gymreservation.R;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.SuccessBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.UpdateUserRequest;

public class ModifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_context;
    private Button confirm;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_modify;
    }

    @Override
    protected void initView() {
        edt_context = findViewById(R.id.edt_context);
        confirm = findViewById(R.id.confirm);
        back = findViewById(R.id.back);
    }

    @Override
    protected void initListener() {
        // Both listeners rely on initView having assigned these views first.
        confirm.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // "**" is shown when no nickname has been stored.
        String nickname = (String) App.get_sp("nickname", "**");
        edt_context.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                updateRequest();
                break;
            default:
                break;
        }
    }

    private void updateRequest() {
        String newNickName = edt_context.getText().toString().trim();
        // The user id falls back to 1 when none is stored, and the cast assumes the stored value
        // is an Integer.
        int id = (int) App.get_sp("id", 1);
        // The text is trimmed before this check, so a name made only of spaces is rejected without
        // any request being sent.
        if (newNickName.equals("") || newNickName == null) {
            Toast.makeText(this, "昵称不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            new UpdateUserRequest().setParams(newNickName, id).sendRequest(new OnResponseListening() {
                @Override
                public void onResponse(Object response) {
                    try {
                        SuccessBean successBean = (SuccessBean) response;
                        if (successBean.getCode() == 200) {
                            // The local nickname changes only after the server accepts the new
                            // one, so a rejected update leaves the stored name as it was.
                            App.set_sp("nickname", newNickName);
                            //修改了之后就返回RESULT_OK
                            setResult(RESULT_OK);
                            Toast.makeText(ModifyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ModifyActivity.this, "网络好像出错了~", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A failed cast is only logged, and the screen stays open with no message.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
