/*
 * Response for the most booked categories; each item pairs a categoryName with its count in num.
 */
package com.example.gymreservation.bean;

import java.util.List;

/**
 * 预订最多的运动项目
 */
public class TopCategoryBean extends SuccessBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String categoryName;
        private int num;

        public String getCategoryName() {
            return categoryName;
        }

        public int getNum() {
            return num;
        }
    }
}
