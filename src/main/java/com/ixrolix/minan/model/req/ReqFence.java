/*
 * Request body describing a fence for the vehicle named by vin and an account. The shape is
 * carried as point strings, a radius, a polygon count and a rotation angle, and the fields are set
 * through the full constructor or the setters.
 */
package com.ixrolix.minan.model.req;

public class ReqFence {

    private String vin;
    private int accountId;
    private int type;
    private String points;
    private double radius;
    private int polygonNumber;
    private String polygonPoints;
    private int status;
    private double rotationAngle;

    /**
     * Leaves every string null and every number zero until setters are called.
     */
    public ReqFence() {
    }

    public ReqFence(String vin, int accountId, int type, String points, double radius, int polygonNumber, String polygonPoints, int status, double rotationAngle) {
        this.vin = vin;
        this.accountId = accountId;
        this.type = type;
        this.points = points;
        this.radius = radius;
        this.polygonNumber = polygonNumber;
        this.polygonPoints = polygonPoints;
        this.status = status;
        this.rotationAngle = rotationAngle;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * This overload takes a float and widens it into the double field. An int or float argument
     * picks this overload, because float is the more specific type, while a double argument goes
     * to setRadius(double).
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getPolygonNumber() {
        return polygonNumber;
    }

    public void setPolygonNumber(int polygonNumber) {
        this.polygonNumber = polygonNumber;
    }

    public String getPolygonPoints() {
        return polygonPoints;
    }

    public void setPolygonPoints(String polygonPoints) {
        this.polygonPoints = polygonPoints;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * Returns rotationAngle as stored; this class applies no unit conversion or range check.
     */
    public double getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(double rotationAngle) {
        this.rotationAngle = rotationAngle;
    }
}
