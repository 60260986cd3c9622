/*
 * Response record for a vehicle bound to an account. It combines Bluetooth pairing details, start
 * and end times, int type and alarm codes, names and SIM identifiers. The only constructor takes
 * all seventeen values in order, and the getters and setters read or replace single fields without
 * validation.
 */
package com.ixrolix.minan.model.res;

public class ResBindVehicleInfo {

    private int id;
    private String vin;
    private int accountId;
    private String blueMac;
    private String blueName;
    private String bluePassword;
    private String startTime;
    private String endTime;
    /**
     * type and isAlarm are int codes, not booleans or enums, and this class stores them without
     * checking any range.
     */
    private int type;
    private int isAlarm;
    /**
     * vehicleName and carName are separate fields, so setting one leaves the other unchanged.
     */
    private String vehicleName;
    private String timId;
    private String carName;
    /**
     * alreadyUsedTime is a string, so any elapsed-time arithmetic must parse it first.
     */
    private String alreadyUsedTime;

    private String iccid;
    private String sim;
    private String licensenum;

    /**
     * Parameter order matches the field declaration order, with iccid, sim and licensenum last.
     * Many neighbouring parameters are strings, so a swapped pair still compiles.
     */
    public ResBindVehicleInfo(int id, String vin, int accountId, String blueMac, String blueName, String bluePassword, String startTime, String endTime, int type, int isAlarm, String vehicleName, String timId, String carName, String alreadyUsedTime, String iccid, String sim, String licensenum) {
        this.id = id;
        this.vin = vin;
        this.accountId = accountId;
        this.blueMac = blueMac;
        this.blueName = blueName;
        this.bluePassword = bluePassword;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.isAlarm = isAlarm;
        this.vehicleName = vehicleName;
        this.timId = timId;
        this.carName = carName;
        this.alreadyUsedTime = alreadyUsedTime;
        this.iccid = iccid;
        this.sim = sim;
        this.licensenum = licensenum;
    }

    public String getLicensenum() {
        return licensenum;
    }

    public void setLicensenum(String licensenum) {
        this.licensenum = licensenum;
    }

    public int getId() {
        return id;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getBlueMac() {
        return blueMac;
    }

    public void setBlueMac(String blueMac) {
        this.blueMac = blueMac;
    }

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    /**
     * Returns the stored Bluetooth password string exactly as held, with no transformation.
     */
    public String getBluePassword() {
        return bluePassword;
    }

    public void setBluePassword(String bluePassword) {
        this.bluePassword = bluePassword;
    }

    /**
     * startTime and endTime are strings, so any ordering or range check between them must parse
     * both values first.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the raw int, so callers test it by value rather than as a boolean.
     */
    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getTimId() {
        return timId;
    }

    public void setTimId(String timId) {
        this.timId = timId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getAlreadyUsedTime() {
        return alreadyUsedTime;
    }

    public void setAlreadyUsedTime(String alreadyUsedTime) {
        this.alreadyUsedTime = alreadyUsedTime;
    }
}
