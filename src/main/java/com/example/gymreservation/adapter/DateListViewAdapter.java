/*
 * Date strip built on PlaceListViewAdapter: each entry joins a week label and a date with a
 * newline, and weeks needs at least as many entries as dates.
 */
package com.example.gymreservation.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期列表：每项是星期和日期，选中的一项高亮，默认选中今天
 */
public class DateListViewAdapter extends PlaceListViewAdapter {

    public DateListViewAdapter(List<String> weeks, List<String> dates) {
        super(new ArrayList<String>());
        for (int i = 0; i < dates.size(); i++) {
            list.add(weeks.get(i) + "\n" + dates.get(i));
        }
    }
}
