/*
 * Summary of riding statistics for one vin, built in a single constructor call. Only total
 * distance and maximum speed can be read back through this class.
 */
package com.ixrolix.minan.model.res;

public class ResAllRideDetail {
    private String vin;
    private int count;
    private double totalDistance;
    /**
     * totalTime is an int while totalViewTime is a double, so the two cannot be used
     * interchangeably without conversion.
     */
    private int totalTime;
    private double averageSpeed;
    private double maxSpeed;
    private double minSpeed;
    private String updateTime;
    private double totalViewTime;

    public ResAllRideDetail(String vin, int count, double totalDistance, int totalTime, double averageSpeed, double maxSpeed, double minSpeed, String updateTime, double totalViewTime) {
        this.vin = vin;
        this.count = count;
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
        this.minSpeed = minSpeed;
        this.updateTime = updateTime;
        this.totalViewTime = totalViewTime;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }
}
