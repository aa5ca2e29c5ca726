package com.example.gymreservation.bean;

import java.util.List;

/**
 * 订单列表，每个订单带场馆和用户
 */
public class AllOrderGymUserBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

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
        private String status;
        private TGymBean tGym;
        private TUserBean tUser;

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
