/*
 * Login result pairing a user token with an account bean whose fields and getters all come from
 * ReqRegister.AppAccountBean.
 */
package com.ixrolix.minan.model.res;

import com.ixrolix.minan.model.req.ReqRegister;

public class ResLogin {
    private String userToken;
    private AppAccountBean appAccountBean;

    public ResLogin(String userToken, AppAccountBean appAccountBean) {
        this.userToken = userToken;
        this.appAccountBean = appAccountBean;
    }

    public AppAccountBean getAppAccountBean() {
        return appAccountBean;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Adds nothing to its parent, so getId and getPhone are the only account getters available on
     * it.
     */
    public static class AppAccountBean extends ReqRegister.AppAccountBean {

        public AppAccountBean(int id, String username, String password, String phone, String unionId, int sex, String icon, String createdTime) {
            super(id, username, password, phone, unionId, sex, icon, createdTime);
        }
    }
}
