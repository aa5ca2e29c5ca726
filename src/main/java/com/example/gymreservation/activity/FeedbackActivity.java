/*
 * Feedback screen built directly on AppCompatActivity with its own toolbar: the navigation arrow
 * closes it, and the submit view shows a thank-you toast and clears the field when text was
 * entered, or a prompt toast when the field is empty.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.gymreservation.R;

public class FeedbackActivity extends AppCompatActivity {

    private Toolbar toolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        toolBar = findViewById(R.id.toolbar);
        EditText ed = findViewById(R.id.ed_tv);
        TextView  bt = findViewById(R.id.bt_yhfk);
        toolBar.setTitle("用户反馈");
        toolBar.setNavigationIcon(R.drawable.left_arrow);
        toolBar.setNavigationOnClickListener(v -> {finish();});
        bt.setOnClickListener(v->{
            // The text is not trimmed, so input made only of spaces still counts as feedback.
            if(!ed.getText().toString().equals("")){
                Toast.makeText(this.getBaseContext(),"已经收到了您的反馈！~",Toast.LENGTH_SHORT).show();
                ed.setText("");
            }else{
                Toast.makeText(this.getBaseContext(),"请输入您要反馈的内容！~",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
