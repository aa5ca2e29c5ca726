/*
 * Time slot grid: each slot's text is its map's "time" value, and slots whose "isGray" is "T" are
 * drawn gray unless selected. selected starts at -1, so no slot is highlighted until
 * changeSelected is called.
 */
package com.example.gymreservation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.gymreservation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 半小时时间段网格：isGray为"T"的时间段（已过去或已被预订）置灰，点击的一格高亮
 */
public class TimeGridViewAdapter extends PlaceListViewAdapter {
    private List<Map<String, String>> mapList;

    public TimeGridViewAdapter(List<Map<String, String>> mapList) {
        super(new ArrayList<String>());
        this.mapList = mapList;
        selected = -1;
        for (Map<String, String> map : mapList) {
            list.add(map.get("time"));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // The parent has already coloured the row, and gray overrides only unselected rows, so a
        // clicked gray slot still shows as selected; "T".equals also copes with a missing key.
        if (position != selected && "T".equals(mapList.get(position).get("isGray"))) {
            textView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.gray));
            textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_light));
        }
        return textView;
    }
}
