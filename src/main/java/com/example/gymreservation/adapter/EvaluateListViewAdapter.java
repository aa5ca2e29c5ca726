/*
 * Shows a list of evaluations, one row each with a star string, the content and the time; rows are
 * recycled and rebound on every getView call.
 */
package com.example.gymreservation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gymreservation.R;
import com.example.gymreservation.bean.EvaluateBean;

import java.util.List;

/**
 * 场馆的评价列表：星级、内容、时间
 */
public class EvaluateListViewAdapter extends BaseAdapter {
    /**
     * Used as given; getCount calls size() on it, so it must not be null.
     */
    private List<EvaluateBean.DataBean> list;

    public EvaluateListViewAdapter(List<EvaluateBean.DataBean> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluate_list_view, parent, false);
        }
        EvaluateBean.DataBean dataBean = list.get(position);
        StringBuilder stars = new StringBuilder();
        // One ★ per point of marke, so a marke of 4 gives ★★★★, and 0 or less gives an empty
        // string.
        for (int i = 0; i < dataBean.getMarke(); i++) {
            stars.append("★");
        }
        ((TextView) convertView.findViewById(R.id.marke)).setText(stars);
        ((TextView) convertView.findViewById(R.id.content)).setText(dataBean.getContent());
        ((TextView) convertView.findViewById(R.id.time)).setText(dataBean.getTime());
        return convertView;
    }
}
