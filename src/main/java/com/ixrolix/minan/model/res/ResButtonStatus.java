/*
 * Response record of vehicle control states, all held as int codes. It covers vehicle type,
 * running status, the head light and ambient light values with their statuses, the ambient light
 * color, alarm status and electronic fence status. One constructor sets every field and the other
 * sets only the running status.
 */
package com.ixrolix.minan.model.res;

public class ResButtonStatus {

    private int vehicleType;
    private int runingStatus;
    private int headLight;
    private int headLightStatus;
    private int ambientLight;
    private int ambientLightStatus;
    /**
     * ambientLightColor is a plain int that this class neither validates nor converts.
     */
    private int ambientLightColor;
    private int alarmStatus;
    private int electronicFenceStatus;

    /**
     * Sets only runingStatus and leaves every other field at 0. Callers reading light, alarm or
     * fence state from such an instance get zero.
     */
    public ResButtonStatus(int runingStatus) {
        this.runingStatus = runingStatus;
    }

    /**
     * Takes nine int parameters in declaration order. Because they all share one type, a
     * misordered argument compiles without error.
     */
    public ResButtonStatus(int vehicleType, int runingStatus, int headLight, int headLightStatus, int ambientLight, int ambientLightStatus, int ambientLightColor, int alarmStatus, int electronicFenceStatus) {
        this.vehicleType = vehicleType;
        this.runingStatus = runingStatus;
        this.headLight = headLight;
        this.headLightStatus = headLightStatus;
        this.ambientLight = ambientLight;
        this.ambientLightStatus = ambientLightStatus;
        this.ambientLightColor = ambientLightColor;
        this.alarmStatus = alarmStatus;
        this.electronicFenceStatus = electronicFenceStatus;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getRuningStatus() {
        return runingStatus;
    }

    public void setRuningStatus(int runingStatus) {
        this.runingStatus = runingStatus;
    }

    public int getHeadLight() {
        return headLight;
    }

    public void setHeadLight(int headLight) {
        this.headLight = headLight;
    }

    public int getHeadLightStatus() {
        return headLightStatus;
    }

    public void setHeadLightStatus(int headLightStatus) {
        this.headLightStatus = headLightStatus;
    }

    public int getAmbientLight() {
        return ambientLight;
    }

    public void setAmbientLight(int ambientLight) {
        this.ambientLight = ambientLight;
    }

    public int getAmbientLightStatus() {
        return ambientLightStatus;
    }

    public void setAmbientLightStatus(int ambientLightStatus) {
        this.ambientLightStatus = ambientLightStatus;
    }

    public int getAmbientLightColor() {
        return ambientLightColor;
    }

    public void setAmbientLightColor(int ambientLightColor) {
        this.ambientLightColor = ambientLightColor;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    /**
     * Returns electronicFenceStatus as stored, with no translation of the code.
     */
    public int getElectronicFenceStatus() {
        return electronicFenceStatus;
    }

    public void setElectronicFenceStatus(int electronicFenceStatus) {
        this.electronicFenceStatus = electronicFenceStatus;
    }
}
