/*
 * Holder for the auth call's reply: public fields only, with no logic.
 */
package com.ixrolix.minan.http.res;

public class AuthRes {

    public boolean  firstLogin;
    public String   nickName;
    public String   avator;
    public String   avatorThumb;
    public String   token;
    public String   rToken;
    public String   imToken;
    public String   imAccId;
}
