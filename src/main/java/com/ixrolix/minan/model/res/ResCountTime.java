/*
 * Keeps a login code time and a register code time as strings in one shared instance reached
 * through getInstance, so a value set in one place is read everywhere.
 */
package com.ixrolix.minan.model.res;

public class ResCountTime {
    private ResCountTime() {
    }

    private static ResCountTime resCountTime;

    public static ResCountTime getInstance() {
        // Builds the instance on first use; the second null check inside the lock stops two racing
        // threads from each creating one.
        if (resCountTime == null) {
            synchronized (ResCountTime.class) {
                if (resCountTime == null){
                    resCountTime = new ResCountTime();
                }
            }
        }
        return resCountTime;
    }
    private String LoginCodeTime;
    private String RegisterCodeTime;

    public String getLoginCodeTime() {
        return LoginCodeTime;
    }

    public void setLoginCodeTime(String loginCodeTime) {
        LoginCodeTime = loginCodeTime;
    }

    public String getRegisterCodeTime() {
        return RegisterCodeTime;
    }

    public void setRegisterCodeTime(String registerCodeTime) {
        RegisterCodeTime = registerCodeTime;
    }
}
