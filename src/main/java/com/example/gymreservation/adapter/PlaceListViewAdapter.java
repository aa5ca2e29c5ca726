/*
 * Name list on RegionGridViewAdapter that highlights one entry. selected starts at 0, and
 * changeSelected moves it and redraws. getView colours the selected row primary with white text,
 * and all other rows white with normal text.
 */
package com.example.gymreservation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.gymreservation.R;

import java.util.List;

/**
 * 场地列表，选中的一项高亮，默认选中第一项
 */
public class PlaceListViewAdapter extends RegionGridViewAdapter {
    /**
     * Subclasses may reset it; TimeGridViewAdapter sets -1, which matches no position, so nothing
     * is highlighted.
     */
    protected int selected = 0;

    public PlaceListViewAdapter(List<String> list) {
        super(list);
    }

    public void changeSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        boolean isSelected = position == selected;
        textView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), isSelected ? R.color.colorPrimary : R.color.white));
        textView.setTextColor(ContextCompat.getColor(parent.getContext(), isSelected ? R.color.white : R.color.text));
        return textView;
    }
}
