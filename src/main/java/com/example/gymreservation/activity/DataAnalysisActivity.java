/*
 * Shows a bar chart of the most popular sport categories: initData sends one request, and its
 * callback turns the returned rows into matching label and value arrays that BarChartManager draws
 * on bar_chart. A response code other than 200 shows only a toast and leaves the chart unfilled,
 * and the back icon, the only registered click target, closes the screen.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.gymreservation.R;
import com.example.gymreservation.bean.TopCategoryBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.GetTopCategoryrRequest;
import com.example.gymreservation.util.BarChartManager;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据分析界面
 */
public class DataAnalysisActivity extends BaseActivity implements View.OnClickListener {

    private BarChart bar_chart;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        bar_chart = findViewById(R.id.bar_chart);
        back = findViewById(R.id.back);

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //自定义的方法，显示最受欢迎运动项目柱状图
        showBarChartAlong();
    }

    //自定义的方法，显示最受欢迎运动项目
    private void showBarChartAlong() {
        new GetTopCategoryrRequest().sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                TopCategoryBean bean = (TopCategoryBean) response;
                if (bean.getCode() == 200){
                    List<TopCategoryBean.DataBean> data = bean.getData();
                    List<Float>valueList = new ArrayList<>();
                    List<String>labelList = new ArrayList<>();
                    // The shared index i keeps each count next to its category name, so bar i
                    // carries label i.
                    for (int i = 0;i<data.size();i++){
                        valueList.add(Float.valueOf(data.get(i).getNum()));
                        labelList.add(data.get(i).getCategoryName());
                    }
                    // Arrays sized to the lists so toArray fills them in place and returns the
                    // typed arrays the chart helper takes.
                    String []labels =  new String[labelList.size()];
                    Float [] values = new Float[valueList.size()];
                    BarChartManager.setBarChart(bar_chart,labelList.toArray(labels),valueList.toArray(values),"       最受欢迎运动项目TOP5");
                }else{
                    Toast.makeText(DataAnalysisActivity.this,"网络好像出错了",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_data_analysis;
    }


    @Override
    public void onClick(View v) {
        // Any click closes the screen, since back is the only view given this listener.
        finish();
    }
}
