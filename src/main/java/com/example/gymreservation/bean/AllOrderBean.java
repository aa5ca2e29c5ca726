/*
 * Response with orders; OrderListViewAdapter reads the category name, place, price, times and
 * status, and passes id and gymId to the evaluate screen.
 */
package com.example.gymreservation.bean;

import java.util.List;

/**
 * 订单列表
 */
public class AllOrderBean extends SuccessBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int gymId;
        private String categoryName;
        private String place;
        private int price;
        private String startTime;
        private String endTime;
        private String createTime;
        /**
         * OrderListViewAdapter compares it with "2": that value shows as completed, and anything
         * else as awaiting use.
         */
        private String status;

        public int getId() {
            return id;
        }

        public int getGymId() {
            return gymId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getPlace() {
            return place;
        }

        public int getPrice() {
            return price;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The only setter in this class, so status is the one field this code can change once the
         * object exists.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
