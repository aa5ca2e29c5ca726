/*
 * Binds gym items into rows with picture, name, location and opening hours. In manage mode each
 * row shows a delete control whose tag holds the row position. The control's click goes to the
 * ClickInView given to the constructor, which can read the tag to tell which gym. Outside manage
 * mode the control is gone.
 */
package com.example.gymreservation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.gymreservation.R;
import com.example.gymreservation.bean.AllGymAndCategoryBean;
import com.example.gymreservation.callback.ClickInView;

import java.util.List;

/**
 * 场馆列表。管理模式下每行有删除按钮，按钮的tag是行号，点击交给ClickInView
 */
public class GymListViewAdapter extends BaseAdapter {
    private List<AllGymAndCategoryBean.DataBean> list;
    private boolean manage;
    private ClickInView clickInView;

    /**
     * Leaves clickInView null; the delete control stays hidden unless manage is true.
     */
    public GymListViewAdapter(List<AllGymAndCategoryBean.DataBean> list, boolean manage) {
        this(list, manage, null);
    }

    public GymListViewAdapter(List<AllGymAndCategoryBean.DataBean> list, boolean manage, ClickInView clickInView) {
        this.list = list;
        this.manage = manage;
        this.clickInView = clickInView;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gym_list_view, parent, false);
        }
        AllGymAndCategoryBean.DataBean dataBean = list.get(position);
        // Glide loads the picture into the row's image view asynchronously.
        Glide.with(parent.getContext()).load(dataBean.getPicture()).into((ImageView) convertView.findViewById(R.id.gym_pic));
        ((TextView) convertView.findViewById(R.id.gym_name)).setText(dataBean.getName());
        ((TextView) convertView.findViewById(R.id.gym_location)).setText(dataBean.getLocation());
        ((TextView) convertView.findViewById(R.id.gym_time)).setText(dataBean.getStartTime() + "-" + dataBean.getEndTime());
        View delete = convertView.findViewById(R.id.delete);
        delete.setVisibility(manage ? View.VISIBLE : View.GONE);
        // The tag and the listener are reset on every bind, so a recycled row reports its current
        // position, not the one it was created for.
        delete.setTag(position);
        delete.setOnClickListener(v -> clickInView.click(v));
        return convertView;
    }
}
