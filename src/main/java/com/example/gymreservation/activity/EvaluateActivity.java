/*
 * Lets a user rate and comment on a gym after an order: initData reads gymId and orderId from the
 * launching intent's extras, and publish sends them with the stored user id, the star count and
 * the text. The rating listener keeps at least one star, the back icon only shows a toast instead
 * of leaving, and the screen closes only after a successful publish.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.gymreservation.R;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.SuccessBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.InsertEvaluateRequest;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

/**
 * 评价界面
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    private EditText content;
    private ImageView back;
    private Button confirm;
    private SimpleRatingBar rating_bar;
    /**
     * Read from the intent extras in initData; getInt yields 0 when the key is missing.
     */
    private int orderId;
    private int gymId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        content = findViewById(R.id.content);
        back = findViewById(R.id.back);
        confirm  = findViewById(R.id.confirm);
        rating_bar = findViewById(R.id.rating_bar);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        rating_bar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Clearing the stars to zero snaps them back to one, so the score sent is never
                // below 1.
                if (rating_bar.getRating() == 0){
                    rating_bar.setRating(1);
                }

            }
        });

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        gymId = bundle.getInt("gymId");
        orderId = bundle.getInt("orderId");

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // Back deliberately does not finish, so the user has to submit to leave through
                // this button.
                Toast.makeText(this,"请评价后再走呗~",Toast.LENGTH_SHORT).show();
                break;
            case R.id.confirm:
                //发表按钮的点击事件
                Log.d("papa", "rating_bar.getRating()="+rating_bar.getRating());
                publish();
                break;
        }

    }

    //发表的事件
    private void publish() {
        final String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)){
            Toast.makeText(this,"内容不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }
        // User id falls back to 1 when no preference is stored; the rating read next is cast to
        // int, so 3.5 stars is sent as 3.
        int userId = (int) App.get_sp("id",1);
        //获取星星个数
        final int score = (int) rating_bar.getRating();
        //发表评论（user_id，gym_id，order_id，评论星星数量，评论内容）
        new InsertEvaluateRequest().setParams(userId,gymId,orderId,score,text).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                SuccessBean success = (SuccessBean) response;
                if (success.getCode() == 200){
                    Toast.makeText(EvaluateActivity.this,"评价成功",Toast.LENGTH_SHORT).show();
                    // Finishes only on code 200; on any other code the user stays and can retry.
                    finish();
                }else{
                    Toast.makeText(EvaluateActivity.this,"网络好像出错了~",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
