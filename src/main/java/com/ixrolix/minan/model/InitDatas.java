/*
 * Holds the logged-in user's id and token in one lazily created, process-wide instance. Each field
 * is filled from SPUtil storage the first time it is read while still empty. The setters change
 * only the cached value.
 */
package com.ixrolix.minan.model;

import android.text.TextUtils;

import com.ixrolix.minan.utils.SPUtil;

public class InitDatas {

    private static InitDatas initDatas;

    private InitDatas() {
    }

    public static InitDatas getInstance() {
        if (initDatas == null) {
            synchronized (InitDatas.class) {
                // The second check stops two threads that both passed the first check from
                // creating two instances.
                if (initDatas == null) {
                    initDatas = new InitDatas();
                }
            }
        }
        return initDatas;
    }


    private int userId;

    private String token;

    public int getUserId() {
        // Zero means not loaded, so a stored id of zero is read from storage again on every call.
        if (userId != 0) {
            return userId;
        }
        userId = (int) SPUtil.getData(SPUtil.LOGIN_USERID, 0);
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        // A null or empty token counts as unset and triggers a read from storage.
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        token = (String) SPUtil.getData(SPUtil.LOGIN_TOKEN, "");
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
