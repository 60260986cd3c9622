/*
 * Holds the outcome of a status check for three features, start, light and atmosphere light, each
 * described by a result, a status and a fault info string. The fields come in three groups of
 * three in that order, and the constructor, getters and setters all follow it. Nothing here
 * interprets the strings, so the reading code decides which values mean success or a fault.
 */
package com.ixrolix.minan.model.res;

public class ResPoll {
    private String startResult;
    private String startStatus;
    private String startFaultInfo;
    private String lightResult;
    private String lightStatus;
    private String lightFaultInfo;
    /**
     * The atmosphere light group mirrors the light group field for field but is stored separately,
     * so setting one never changes the other.
     */
    private String atmosphereLightResult;
    private String atmosphereLightStatus;
    private String atmosphereLightFaultInfo;

    /**
     * Takes all nine strings in group order, start first, then light, then atmosphere light, each
     * as result, status and fault info; since every argument is a String, a call with the wrong
     * order still compiles.
     */
    public ResPoll(String startResult, String startStatus, String startFaultInfo, String lightResult, String lightStatus, String lightFaultInfo, String atmosphereLightResult, String atmosphereLightStatus, String atmosphereLightFaultInfo) {
        this.startResult = startResult;
        this.startStatus = startStatus;
        this.startFaultInfo = startFaultInfo;
        this.lightResult = lightResult;
        this.lightStatus = lightStatus;
        this.lightFaultInfo = lightFaultInfo;
        this.atmosphereLightResult = atmosphereLightResult;
        this.atmosphereLightStatus = atmosphereLightStatus;
        this.atmosphereLightFaultInfo = atmosphereLightFaultInfo;
    }

    public String getStartResult() {
        return startResult;
    }

    public void setStartResult(String startResult) {
        this.startResult = startResult;
    }

    public String getStartStatus() {
        return startStatus;
    }

    public void setStartStatus(String startStatus) {
        this.startStatus = startStatus;
    }

    public String getStartFaultInfo() {
        return startFaultInfo;
    }

    public void setStartFaultInfo(String startFaultInfo) {
        this.startFaultInfo = startFaultInfo;
    }

    public String getLightResult() {
        return lightResult;
    }

    public void setLightResult(String lightResult) {
        this.lightResult = lightResult;
    }

    public String getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(String lightStatus) {
        this.lightStatus = lightStatus;
    }

    public String getLightFaultInfo() {
        return lightFaultInfo;
    }

    public void setLightFaultInfo(String lightFaultInfo) {
        this.lightFaultInfo = lightFaultInfo;
    }

    public String getAtmosphereLightResult() {
        return atmosphereLightResult;
    }

    public void setAtmosphereLightResult(String atmosphereLightResult) {
        this.atmosphereLightResult = atmosphereLightResult;
    }

    public String getAtmosphereLightStatus() {
        return atmosphereLightStatus;
    }

    public void setAtmosphereLightStatus(String atmosphereLightStatus) {
        this.atmosphereLightStatus = atmosphereLightStatus;
    }

    public String getAtmosphereLightFaultInfo() {
        return atmosphereLightFaultInfo;
    }

    public void setAtmosphereLightFaultInfo(String atmosphereLightFaultInfo) {
        this.atmosphereLightFaultInfo = atmosphereLightFaultInfo;
    }
}
