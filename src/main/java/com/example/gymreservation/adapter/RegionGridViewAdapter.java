/*
 * Adapter that shows each string of the list in one inflated text item; the place, date and time
 * adapters extend it and add colouring.
 */
package com.example.gymreservation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gymreservation.R;

import java.util.List;

/**
 * 名称网格（区域、运动项目），每格一个名称
 */
public class RegionGridViewAdapter extends BaseAdapter {
    /**
     * Protected and used as given, so subclasses pass an empty list to super and fill it
     * afterwards, as the date and time adapters do.
     */
    protected List<String> list;

    public RegionGridViewAdapter(List<String> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_text_item, parent, false);
        }
        // The layout root must be a TextView, since the view is cast here and again by the
        // subclasses.
        TextView textView = (TextView) convertView;
        textView.setText(list.get(position));
        return textView;
    }
}
