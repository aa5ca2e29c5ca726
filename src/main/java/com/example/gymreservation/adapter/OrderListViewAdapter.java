/*
 * Lists orders, each row showing category, place, date and time range, price and status. The
 * evaluate control in each row opens EvaluateActivity with that order's gymId and id as extras.
 */
package com.example.gymreservation.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gymreservation.R;
import com.example.gymreservation.activity.EvaluateActivity;
import com.example.gymreservation.bean.AllOrderBean;

import java.util.List;

/**
 * 用户的订单列表，每行的评价按钮打开这个订单的评价界面
 */
public class OrderListViewAdapter extends BaseAdapter {
    private List<AllOrderBean.DataBean> list;

    public OrderListViewAdapter(List<AllOrderBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_list_view, parent, false);
        }
        // If createTime begins with yyyy-MM-dd and a space, characters 5 to 10 give MM-dd plus
        // that space. The first five characters of startTime and endTime give HH:mm. Status "2"
        // shows as completed, and any other value as awaiting use.
        AllOrderBean.DataBean dataBean = list.get(position);
        ((TextView) convertView.findViewById(R.id.category)).setText(dataBean.getCategoryName());
        ((TextView) convertView.findViewById(R.id.place)).setText(dataBean.getPlace());
        // 预订的日期 MM-dd 和时间段 HH:mm~HH:mm
        ((TextView) convertView.findViewById(R.id.order_time)).setText(dataBean.getCreateTime().substring(5, 11)
                + dataBean.getStartTime().substring(0, 5) + "~" + dataBean.getEndTime().substring(0, 5));
        ((TextView) convertView.findViewById(R.id.price)).setText("￥" + dataBean.getPrice());
        ((TextView) convertView.findViewById(R.id.order_status)).setText(dataBean.getStatus().equals("2") ? "交易成功" : "待消费");
        // The listener is set on every bind, so on a recycled row it captures the current item
        // rather than the one the row was first built for.
        convertView.findViewById(R.id.evaluate).setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), EvaluateActivity.class);
            intent.putExtra("gymId", dataBean.getGymId());
            intent.putExtra("orderId", dataBean.getId());
            parent.getContext().startActivity(intent);
        });
        return convertView;
    }
}
