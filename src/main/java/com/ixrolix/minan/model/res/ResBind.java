/*
 * Response record for a bound vehicle, holding an int keyId and seventeen string fields. The
 * strings cover identifiers, dates, online status, names, ownership, battery and configuration.
 * The only constructor takes all eighteen values in declaration order, so an instance cannot be
 * created without supplying each one, although any string may be null. Getters return the stored
 * values as they are, and setters replace them one at a time.
 */
package com.ixrolix.minan.model.res;

public class ResBind {

    private int keyId;
    private String curDate;
    private String curTime;
    private String vin;
    /**
     * licenseNum is cased differently from licensenum in ResBindVehicleInfo, so any mapping
     * between the two types has to name each field explicitly.
     */
    private String licenseNum;
    private String engineNumber;
    private String productionDate;
    private String materialsId;
    private String timId;
    private String onlineState;
    private String registerServer;
    private String carName;
    private String onlineTime;
    private String vehicleOwnType;
    private String factoryId;
    private String battery;
    private String vehicleProperty;
    private String tconfigure;

    /**
     * Arguments are positional and mostly strings, so swapping two neighbouring string arguments
     * still compiles without error. Keep the exact order of the field declarations.
     */
    public ResBind(int keyId, String curDate, String curTime, String vin, String licenseNum, String engineNumber, String productionDate, String materialsId, String timId, String onlineState, String registerServer, String carName, String onlineTime, String vehicleOwnType, String factoryId, String battery, String vehicleProperty, String tconfigure) {
        this.keyId = keyId;
        this.curDate = curDate;
        this.curTime = curTime;
        this.vin = vin;
        this.licenseNum = licenseNum;
        this.engineNumber = engineNumber;
        this.productionDate = productionDate;
        this.materialsId = materialsId;
        this.timId = timId;
        this.onlineState = onlineState;
        this.registerServer = registerServer;
        this.carName = carName;
        this.onlineTime = onlineTime;
        this.vehicleOwnType = vehicleOwnType;
        this.factoryId = factoryId;
        this.battery = battery;
        this.vehicleProperty = vehicleProperty;
        this.tconfigure = tconfigure;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    /**
     * curDate and curTime are separate strings, so any combined timestamp must be built by the
     * caller.
     */
    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getMaterialsId() {
        return materialsId;
    }

    public void setMaterialsId(String materialsId) {
        this.materialsId = materialsId;
    }

    public String getTimId() {
        return timId;
    }

    public void setTimId(String timId) {
        this.timId = timId;
    }

    /**
     * onlineState is text, not a boolean, so it must be compared with string equality.
     */
    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public String getRegisterServer() {
        return registerServer;
    }

    public void setRegisterServer(String registerServer) {
        this.registerServer = registerServer;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * onlineTime is independent of curDate and curTime; nothing in this class keeps them
     * consistent.
     */
    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getVehicleOwnType() {
        return vehicleOwnType;
    }

    public void setVehicleOwnType(String vehicleOwnType) {
        this.vehicleOwnType = vehicleOwnType;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    /**
     * battery is stored as a string. Numeric display or arithmetic needs parsing by the caller,
     * which fails on empty or non-numeric text.
     */
    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getVehicleProperty() {
        return vehicleProperty;
    }

    public void setVehicleProperty(String vehicleProperty) {
        this.vehicleProperty = vehicleProperty;
    }

    /**
     * tconfigure is passed through unchanged; this class does not parse its contents.
     */
    public String getTconfigure() {
        return tconfigure;
    }

    public void setTconfigure(String tconfigure) {
        this.tconfigure = tconfigure;
    }
}
