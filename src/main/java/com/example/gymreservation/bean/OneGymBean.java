/*
 * Response describing one gym: name, picture, region, location, opening times, a description and
 * the list of categories it offers. The category items are the only mutable part. Their name,
 * price and places have setters, which CreateCategoryListViewAdapter uses to write edits back into
 * the same objects.
 */
package com.example.gymreservation.bean;

import java.util.List;

/**
 * 一个场馆及其运动项目
 */
public class OneGymBean extends SuccessBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String picture;
        private String region;
        private String location;
        private String startTime;
        private String endTime;
        /**
         * Declared as Object, so callers must check its type before using it as text.
         */
        private Object description;
        private List<CategoryHelpListBean> categoryHelpList;

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getRegion() {
            return region;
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

        public Object getDescription() {
            return description;
        }

        public List<CategoryHelpListBean> getCategoryHelpList() {
            return categoryHelpList;
        }

        /**
         * id has no setter, so edited items keep the id they arrived with.
         */
        public static class CategoryHelpListBean {
            private int id;
            private String name;
            /**
             * A whole number; the editing adapter shows 0 as an empty field and stores an empty
             * field as 0.
             */
            private int price;
            private String places;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getPlaces() {
                return places;
            }

            public void setPlaces(String places) {
                this.places = places;
            }
        }
    }
}
