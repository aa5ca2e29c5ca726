/*
 * Response with a gym's evaluations; each item has the star count marke, the content and the time,
 * as shown by EvaluateListViewAdapter.
 */
package com.example.gymreservation.bean;

import java.util.List;

/**
 * 场馆的评价列表
 */
public class EvaluateBean extends SuccessBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int marke;
        private String content;
        private String time;

        public int getMarke() {
            return marke;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
