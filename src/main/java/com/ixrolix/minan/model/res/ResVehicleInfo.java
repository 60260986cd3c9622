/*
 * Holds one vehicle record as a mutable bean, with a no-argument constructor, a constructor
 * covering sixteen of the eighteen fields, and a getter and setter per field. Three numeric fields
 * are stored as double but written only from int. Two fields are set only through their setters,
 * so the constructor used decides their starting values.
 */
package com.ixrolix.minan.model.res;

import java.io.Serializable;

public class ResVehicleInfo implements Serializable {

    /**
     * id, type and isAlarm are doubles, but every write comes from an int and is widened, so the
     * getters return whole numbers: setType(2) makes getType() return 2.0, and getType() == 2
     * still holds.
     */
    private double id;
    private String vin;
    private int accountId;
    private String blueMac;
    private String blueName;
    private String bluePassword;
    private String startTime;
    private String endTime;
    private double type;
    private double isAlarm;
    private String vehicleName;
    private String timId;
    private String carName;
    private String alreadyUsedTime;
    private String idCard;
    /**
     * isDefault is the only boxed field, so it stays null until set; unboxing it, as in int d =
     * getIsDefault(), throws NullPointerException on a fresh object.
     */
    private Integer isDefault;
    /**
     * selectId and dataType are parameters of neither constructor, so they stay 0 until their
     * setters run.
     */
    private int selectId;
    private int dataType;

    public ResVehicleInfo() {
    }

    /**
     * String arguments are stored as given, including null; the int values for id, type and
     * isAlarm are widened to double on assignment.
     */
    public ResVehicleInfo(int id,
                          String vin,
                          int accountId,
                          String blueMac,
                          String blueName,
                          String bluePassword,
                          String startTime,
                          String endTime,
                          int type,
                          int isAlarm,
                          String vehicleName,
                          String timId,
                          String carName,
                          String alreadyUsedTime,
                          String idCard,
                          Integer isDefault) {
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
        this.idCard = idCard;
        this.isDefault = isDefault;
    }

    /**
     * Returns double although setId accepts only int, so a caller that needs an int must cast
     * back, as in (int) getId().
     */
    public double getId() {
        return id;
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

    public String getBluePassword() {
        return bluePassword;
    }

    public void setBluePassword(String bluePassword) {
        this.bluePassword = bluePassword;
    }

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

    public double getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getIsAlarm() {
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

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
}
