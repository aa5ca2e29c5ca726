/*
 * Response with a list of gyms. Each item holds the id, name, picture, location and opening start
 * and end times that GymListViewAdapter shows, and HomeFragment passes the id to the detail
 * screen.
 */
package com.example.gymreservation.bean;

import java.util.List;

/**
 * 场馆列表
 */
public class AllGymAndCategoryBean extends SuccessBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String picture;
        private String location;
        private String startTime;
        private String endTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getLocation() {
            return location;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
