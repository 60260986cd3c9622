/*
 * Records one vehicle position report as strings: a place name, the vin, a positioning state, two
 * region flags, a time, and the longitude and latitude. It is Serializable, so it can be handed
 * around as one object. Coordinates stay as text, so a caller that needs numbers must parse them
 * itself, and an empty or malformed string passes through unchanged.
 */
package com.ixrolix.minan.model.res;

import java.io.Serializable;

public class ResLocation implements Serializable {
    /**
     * Neither constructor sets this field; it stays null until setVehicleName is called.
     */
    private String vehicleName;
    private String positionName;//位置名称【省市区】
    private String vin;      // vin码
    private String positioningState; // 定位状态
    private String latflag; // 区间标识
    private String lonflag; // 区间标识
    private String currentTime; // 当前时间
    private String longitude; // 经度
    private String latitude; // 纬度

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    /**
     * Leaves every field null so the values can be filled in one at a time by setters.
     */
    public ResLocation() {
    }

    /**
     * Note the order: longitude comes before latitude, and both come last, after currentTime.
     */
    public ResLocation(String positionName, String vin, String positioningState, String latflag, String lonflag, String currentTime, String longitude, String latitude) {
        this.positionName = positionName;
        this.vin = vin;
        this.positioningState = positioningState;
        this.latflag = latflag;
        this.lonflag = lonflag;
        this.currentTime = currentTime;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPositioningState() {
        return positioningState;
    }

    public void setPositioningState(String positioningState) {
        this.positioningState = positioningState;
    }

    public String getLatflag() {
        return latflag;
    }

    public void setLatflag(String latflag) {
        this.latflag = latflag;
    }

    public String getLonflag() {
        return lonflag;
    }

    public void setLonflag(String lonflag) {
        this.lonflag = lonflag;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
