/*
 * Response for one user. On success LoginActivity saves id, nickname, phone, avatar and roleName
 * to preferences; balance stays in the holder and is not saved.
 */
package com.example.gymreservation.bean;

/**
 * 一个用户
 */
public class UserBean extends SuccessBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stored with putInt, so readers must pass an Integer default to App.get_sp to get it
         * back.
         */
        private int id;
        private String phone;
        private String nickname;
        private String avatar;
        private int balance;
        private String roleName;

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getBalance() {
            return balance;
        }

        public String getRoleName() {
            return roleName;
        }
    }
}
