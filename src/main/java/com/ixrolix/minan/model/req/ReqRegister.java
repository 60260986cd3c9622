/*
 * Pairs a user token with an account record; both are fixed at construction and readable through
 * getters.
 */
package com.ixrolix.minan.model.req;

public class ReqRegister {
    private String userToken;
    private AppAccountBean appAccount;

    public ReqRegister(String userToken, AppAccountBean appAccount) {
        this.userToken = userToken;
        this.appAccount = appAccount;
    }

    public AppAccountBean getAppAccount() {
        return appAccount;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Account record that ResLogin.AppAccountBean extends. Only id and phone have getters; the
     * other six fields are set only by the constructor.
     */
    public static class AppAccountBean {
        private int id;
        private String username;
        private String password;
        private String phone;
        private String unionId;
        /**
         * sex is an int here, while ResMe holds it as a String.
         */
        private int sex;
        private String icon;
        private String createdTime;

        public AppAccountBean(int id, String username, String password, String phone, String unionId, int sex, String icon, String createdTime) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.phone = phone;
            this.unionId = unionId;
            this.sex = sex;
            this.icon = icon;
            this.createdTime = createdTime;
        }

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }
    }
}
