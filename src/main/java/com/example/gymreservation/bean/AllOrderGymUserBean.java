/*
 * Order list response whose items extend AllOrderBean.DataBean. Each item carries all the order
 * fields plus a nested gym with name, location and picture, and a nested user with a phone.
 */
package com.example.gymreservation.bean;

import java.util.List;

/**
 * 订单列表，每个订单带场馆和用户
 */
public class AllOrderGymUserBean extends SuccessBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * As a subclass, each item can be passed wherever an AllOrderBean.DataBean is expected.
     */
    public static class DataBean extends AllOrderBean.DataBean {
        private TGymBean tGym;
        private TUserBean tUser;

        public TGymBean getTGym() {
            return tGym;
        }

        public TUserBean getTUser() {
            return tUser;
        }

        public static class TGymBean {
            private String name;
            private String location;
            private String picture;

            public String getName() {
                return name;
            }

            public String getLocation() {
                return location;
            }

            public String getPicture() {
                return picture;
            }
        }

        public static class TUserBean {
            private String phone;

            public String getPhone() {
                return phone;
            }
        }
    }
}
