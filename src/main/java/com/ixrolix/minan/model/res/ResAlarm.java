/*
 * Serializable response record for one alarm entry: the vehicle vin, warning date, position state,
 * latitude and longitude with their flag strings, an alarm type and address text. Coordinates and
 * dates are kept as strings, so callers must parse them before any numeric or time use.
 */
package com.ixrolix.minan.model.res;

import java.io.Serializable;

public class ResAlarm implements Serializable {

    private int keyId;
    private long pid;
    private String vin;
    private String warnDate;
    private String positionState;
    private String latflag;
    private String lonflag;
    private String latitude;
    private String longitude;
    private String type;
    private String formattedAddress;
    /**
     * The eleven-argument constructor does not set this field, so it stays null until
     * setAddressDetail is called.
     */
    private String addressDetail;

    public String getAddressDetail() {

        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * Leaves every field at its default: null strings and zero for keyId and pid.
     */
    public ResAlarm() {
    }

    /**
     * pid is a long while keyId is an int, so the two identifiers cannot be passed
     * interchangeably.
     */
    public ResAlarm(int keyId, long pid, String vin, String warnDate, String positionState, String latflag, String lonflag, String latitude, String longitude, String type, String formattedAddress) {
        this.keyId = keyId;
        this.pid = pid;
        this.vin = vin;
        this.warnDate = warnDate;
        this.positionState = positionState;
        this.latflag = latflag;
        this.lonflag = lonflag;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.formattedAddress = formattedAddress;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getWarnDate() {
        return warnDate;
    }

    public void setWarnDate(String warnDate) {
        this.warnDate = warnDate;
    }

    public String getPositionState() {
        return positionState;
    }

    public void setPositionState(String positionState) {
        this.positionState = positionState;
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

    /**
     * Returns latitude as the raw string; latflag is a separate field and is not applied to this
     * value here.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * formattedAddress and addressDetail are independent fields, so setting one does not change
     * the other.
     */
    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }
}
