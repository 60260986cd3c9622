/*
 * Holds the summary of one finished ride as plain fields: identifiers, start and end times,
 * distance, route time, power consumption, speed figures, start and end Soc values and an icon
 * string. It implements Serializable, so a whole instance can be passed or stored as one object.
 * It can be built empty and filled through setters, or built with a full constructor that takes
 * every field in declaration order. No field is checked or derived from another; for example,
 * averageSpeed is stored as given rather than computed from distance and routeTime.
 */
package com.ixrolix.minan.model.res;

import java.io.Serializable;

public class ResEndRideDetail implements Serializable {
    private int id;
    private String vin;
    private int accountId;
    /**
     * Times are kept as strings in two start and end pairs, one suffixed Sys and one Ct; the class
     * never parses or compares them.
     */
    private String startSysTime;
    private String endSysTime;
    private String startCtTime;
    private String endCtTime;
    private double distance;
    private int routeTime;
    private String powerConsumption;
    private double averageSpeed;
    private double maxSpeed;
    private double minSpeed;
    private int startSoc;
    private int endSoc;
    private String icon;

    /**
     * Leaves every number at 0 and every string at null until a setter runs.
     */
    public ResEndRideDetail() {
    }

    /**
     * Arguments follow field order, so swapping two neighbouring values of the same type, such as
     * maxSpeed and minSpeed, still compiles and stores each in the other's field.
     */
    public ResEndRideDetail(int id, String vin, int accountId, String startSysTime, String endSysTime, String startCtTime, String endCtTime,
                            double distance, int routeTime, String powerConsumption, double averageSpeed, double maxSpeed, double minSpeed,
                            int startSoc, int endSoc, String icon) {
        this.id = id;
        this.vin = vin;
        this.accountId = accountId;
        this.startSysTime = startSysTime;
        this.endSysTime = endSysTime;
        this.startCtTime = startCtTime;
        this.endCtTime = endCtTime;
        this.distance = distance;
        this.routeTime = routeTime;
        this.powerConsumption = powerConsumption;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
        this.minSpeed = minSpeed;
        this.startSoc = startSoc;
        this.endSoc = endSoc;
        this.icon = icon;
    }

    public int getId() {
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

    public String getStartSysTime() {
        return startSysTime;
    }

    public void setStartSysTime(String startSysTime) {
        this.startSysTime = startSysTime;
    }

    public String getEndSysTime() {
        return endSysTime;
    }

    public void setEndSysTime(String endSysTime) {
        this.endSysTime = endSysTime;
    }

    public String getStartCtTime() {
        return startCtTime;
    }

    public void setStartCtTime(String startCtTime) {
        this.startCtTime = startCtTime;
    }

    public String getEndCtTime() {
        return endCtTime;
    }

    public void setEndCtTime(String endCtTime) {
        this.endCtTime = endCtTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getRouteTime() {
        return routeTime;
    }

    public void setRouteTime(int routeTime) {
        this.routeTime = routeTime;
    }

    /**
     * The value is stored as a String but returned typed as Object, so a caller that needs the
     * text must cast it.
     */
    public Object getPowerConsumption() {
        return powerConsumption;
    }

    public void setPowerConsumption(String powerConsumption) {
        this.powerConsumption = powerConsumption;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
    }

    public int getStartSoc() {
        return startSoc;
    }

    public void setStartSoc(int startSoc) {
        this.startSoc = startSoc;
    }

    public int getEndSoc() {
        return endSoc;
    }

    public void setEndSoc(int endSoc) {
        this.endSoc = endSoc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
