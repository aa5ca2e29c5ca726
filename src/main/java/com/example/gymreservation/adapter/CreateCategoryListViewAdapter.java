/*
 * Editable list over the given category items. Each row has name, price and places fields, and
 * their text watchers write every change straight back into the item the row currently shows. Rows
 * are recycled, so each row keeps its current item in its tag and the watchers look the item up
 * there instead of capturing it. The items are changed in place, so the caller reads the edited
 * values from the same objects.
 */
package com.example.gymreservation.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.example.gymreservation.R;
import com.example.gymreservation.bean.OneGymBean;

import java.util.List;

/**
 * 可编辑的运动项目列表：输入的名称、价格、场地随时写回对应的项目
 */
public class CreateCategoryListViewAdapter extends BaseAdapter {
    /**
     * Held by reference; the watchers change its elements through setName, setPrice and setPlaces.
     */
    private List<OneGymBean.DataBean.CategoryHelpListBean> list;

    public CreateCategoryListViewAdapter(List<OneGymBean.DataBean.CategoryHelpListBean> list) {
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
        // Watchers are added only when a row is first inflated; adding them on every bind would
        // stack duplicate watchers on a recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_list_view, parent, false);
            EditText name = convertView.findViewById(R.id.category_name);
            EditText price = convertView.findViewById(R.id.category_price);
            EditText places = convertView.findViewById(R.id.category_places);
            // 行会被复用，写回时取这一行当前对应的项目（记在tag里）
            View row = convertView;
            name.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean(row).setName(s.toString().trim());
                }
            });
            price.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    // An empty price field is stored as 0, and a price of 0 is shown as an empty
                    // field, so the two states round-trip.
                    bean(row).setPrice(text.isEmpty() ? 0 : Integer.parseInt(text));
                }
            });
            places.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean(row).setPlaces(s.toString().trim());
                }
            });
        }
        OneGymBean.DataBean.CategoryHelpListBean bean = list.get(position);
        // The tag must be set before the setText calls below, because setText fires the watchers,
        // which then write into this item; with the old tag they would overwrite the previous item
        // with this row's values.
        convertView.setTag(bean);
        ((EditText) convertView.findViewById(R.id.category_name)).setText(bean.getName());
        ((EditText) convertView.findViewById(R.id.category_price)).setText(bean.getPrice() == 0 ? "" : String.valueOf(bean.getPrice()));
        ((EditText) convertView.findViewById(R.id.category_places)).setText(bean.getPlaces());
        return convertView;
    }

    private static OneGymBean.DataBean.CategoryHelpListBean bean(View row) {
        return (OneGymBean.DataBean.CategoryHelpListBean) row.getTag();
    }

    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
