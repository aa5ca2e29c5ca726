/*
 * The same editable category list as CreateCategoryListViewAdapter; it only forwards the list and
 * changes no behaviour.
 */
package com.example.gymreservation.adapter;

import com.example.gymreservation.bean.OneGymBean;

import java.util.List;

/**
 * 修改场馆时的运动项目列表：行里填着已有的名称、价格、场地，改动写回对应的项目
 */
public class ModifyCategoryListViewAdapter extends CreateCategoryListViewAdapter {

    public ModifyCategoryListViewAdapter(List<OneGymBean.DataBean.CategoryHelpListBean> list) {
        super(list);
    }
}
