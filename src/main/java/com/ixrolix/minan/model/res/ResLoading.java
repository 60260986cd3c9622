/*
 * Describes a pair of images, each as an address and a file type string, plus the time and user of
 * the last update. The only constructor takes all six values in field order, and setters change
 * them later. Nothing here checks the addresses or reads the type strings.
 */
package com.ixrolix.minan.model.res;

public class ResLoading {
    private String firstImgUrl;     //第一张图地址
    private String firstImgType;    //第一张图文件类型
    private String secondImgUrl;    //第二章图地址
    private String secondImgType;   //第二张图文件类型
    private String updateTime;      //更新时间
    private String updateUser;      //更新人

    /**
     * Arguments run first image, then second image, each as address then type, then update time
     * and user; every one is a String, so mixing up their order is not caught at compile time.
     */
    public ResLoading(String firstImgUrl, String firstImgType, String secondImgUrl, String secondImgType, String updateTime, String updateUser) {
        this.firstImgUrl = firstImgUrl;
        this.firstImgType = firstImgType;
        this.secondImgUrl = secondImgUrl;
        this.secondImgType = secondImgType;
        this.updateTime = updateTime;
        this.updateUser = updateUser;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public String getFirstImgType() {
        return firstImgType;
    }

    public void setFirstImgType(String firstImgType) {
        this.firstImgType = firstImgType;
    }

    public String getSecondImgUrl() {
        return secondImgUrl;
    }

    public void setSecondImgUrl(String secondImgUrl) {
        this.secondImgUrl = secondImgUrl;
    }

    public String getSecondImgType() {
        return secondImgType;
    }

    public void setSecondImgType(String secondImgType) {
        this.secondImgType = secondImgType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
}
