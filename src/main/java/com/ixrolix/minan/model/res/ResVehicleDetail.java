/*
 * Carries three display values as strings, set through one all-field constructor. There is no
 * no-argument constructor, and unlike the other two classes this one is not Serializable.
 */
package com.ixrolix.minan.model.res;

public class ResVehicleDetail {

    /**
     * realTimeAvgSpeed : 实时平均车速
     * electricityQuantity : 当前电量
     * range : 续航
     */

    private String realTimeAvgSpeed;
    private String electricityQuantity;
    private String range;

    /**
     * Stores the values exactly as given, so any number must already be text, and null is accepted
     * for each of them.
     */
    public ResVehicleDetail(String realTimeAvgSpeed, String electricityQuantity, String range) {
        this.realTimeAvgSpeed = realTimeAvgSpeed;
        this.electricityQuantity = electricityQuantity;
        this.range = range;
    }

    public String getRealTimeAvgSpeed() {
        return realTimeAvgSpeed;
    }

    public void setRealTimeAvgSpeed(String realTimeAvgSpeed) {
        this.realTimeAvgSpeed = realTimeAvgSpeed;
    }

    public String getElectricityQuantity() {
        return electricityQuantity;
    }

    public void setElectricityQuantity(String electricityQuantity) {
        this.electricityQuantity = electricityQuantity;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
