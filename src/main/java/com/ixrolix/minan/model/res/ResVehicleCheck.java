/*
 * Holds the outcome of a vehicle check as a tree of plain boolean flags. Four nested groups
 * (voltage, temperature, current and MOS) each carry their own protection flags plus a status
 * flag, and the outer object adds four stand-alone flags. Every type is a mutable bean with a
 * no-argument constructor, an all-field constructor and a getter and setter per field. Nothing
 * here computes one flag from another, so whatever fills the object decides what each flag and
 * each status means.
 */
package com.ixrolix.minan.model.res;

import java.io.Serializable;

/**
 * Serialization works for the whole tree because each nested group type is also Serializable; a
 * non-Serializable field type holding a non-null value would make writeObject throw
 * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding, removing or renaming a field makes earlier serialized forms fail to
 * load.
 */
public class ResVehicleCheck implements Serializable {

    /**
     * The four group references are null after the no-argument constructor and no getter guards
     * against that, so on a fresh object getBatteryVoltage().isStatus() throws
     * NullPointerException; callers must check the group first.
     */
    private BatteryVoltageBean batteryVoltage;
    private BatteryTemperatureBean batteryTemperature;
    private BatteryElectriceBean batteryElectrice;
    private BatteryMOSBean batteryMOS;
    /**
     * The four top-level flags are primitives, so they default to false and can never be null; a
     * false value therefore cannot tell an unset flag from a reported false.
     */
    private boolean shortCircuitProtection;
    private boolean samplingChip;
    private boolean chargingProtection;
    private boolean sampling;

    /**
     * Leaves every group null and every flag false; bean-style tools that instantiate reflectively
     * and then call setters rely on this constructor.
     */
    public ResVehicleCheck() {
    }

    /**
     * Arguments are assigned by position only, and the last four are all boolean, so a swapped
     * pair still compiles: passing (v, t, e, m, false, true, false, false) sets samplingChip, not
     * shortCircuitProtection, to true. The group objects are stored by reference, so later changes
     * made through the caller's references show up here.
     */
    public ResVehicleCheck(BatteryVoltageBean batteryVoltage, BatteryTemperatureBean batteryTemperature, BatteryElectriceBean batteryElectrice,
                           BatteryMOSBean batteryMOS, boolean shortCircuitProtection, boolean samplingChip, boolean chargingProtection,
                           boolean sampling) {
        this.batteryVoltage = batteryVoltage;
        this.batteryTemperature = batteryTemperature;
        this.batteryElectrice = batteryElectrice;
        this.batteryMOS = batteryMOS;
        this.shortCircuitProtection = shortCircuitProtection;
        this.samplingChip = samplingChip;
        this.chargingProtection = chargingProtection;
        this.sampling = sampling;
    }

    /**
     * Returns the stored group itself, so setters called on the result change this object's state
     * directly.
     */
    public BatteryVoltageBean getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(BatteryVoltageBean batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public BatteryTemperatureBean getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(BatteryTemperatureBean batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public BatteryElectriceBean getBatteryElectrice() {
        return batteryElectrice;
    }

    public void setBatteryElectrice(BatteryElectriceBean batteryElectrice) {
        this.batteryElectrice = batteryElectrice;
    }

    public BatteryMOSBean getBatteryMOS() {
        return batteryMOS;
    }

    public void setBatteryMOS(BatteryMOSBean batteryMOS) {
        this.batteryMOS = batteryMOS;
    }

    /**
     * Boolean accessors use the is prefix, which Java Beans introspection reads as the property
     * shortCircuitProtection; renaming a getter changes the property name such tools see.
     */
    public boolean isShortCircuitProtection() {
        return shortCircuitProtection;
    }

    public void setShortCircuitProtection(boolean shortCircuitProtection) {
        this.shortCircuitProtection = shortCircuitProtection;
    }

    public boolean isSamplingChip() {
        return samplingChip;
    }

    public void setSamplingChip(boolean samplingChip) {
        this.samplingChip = samplingChip;
    }

    public boolean isChargingProtection() {
        return chargingProtection;
    }

    public void setChargingProtection(boolean chargingProtection) {
        this.chargingProtection = chargingProtection;
    }

    public boolean isSampling() {
        return sampling;
    }

    public void setSampling(boolean sampling) {
        this.sampling = sampling;
    }

    /**
     * Static nested class, so it can be built without an outer instance as new
     * ResVehicleCheck.BatteryVoltageBean(...); the other three groups work the same way.
     */
    public static class BatteryVoltageBean implements Serializable {

        private boolean overallUndervoltageProtection;
        private boolean overallOvervoltageProtection;
        private boolean singleUndervoltageProtection;
        private boolean singleOvervoltageProtection;
        /**
         * Status is stored independently of the four flags above, so a bean can hold status true
         * while a protection flag is also true; every nested group follows this pattern.
         */
        private boolean status;

        public BatteryVoltageBean() {
        }

        /**
         * Parameter order matches field order, and all five are boolean, so the compiler does not
         * catch a swapped pair.
         */
        public BatteryVoltageBean(boolean overallUndervoltageProtection,
                                  boolean overallOvervoltageProtection,
                                  boolean singleUndervoltageProtection,
                                  boolean singleOvervoltageProtection,
                                  boolean status) {
            this.overallUndervoltageProtection = overallUndervoltageProtection;
            this.overallOvervoltageProtection = overallOvervoltageProtection;
            this.singleUndervoltageProtection = singleUndervoltageProtection;
            this.singleOvervoltageProtection = singleOvervoltageProtection;
            this.status = status;
        }

        public boolean isOverallUndervoltageProtection() {
            return overallUndervoltageProtection;
        }

        public void setOverallUndervoltageProtection(boolean overallUndervoltageProtection) {
            this.overallUndervoltageProtection = overallUndervoltageProtection;
        }

        public boolean isOverallOvervoltageProtection() {
            return overallOvervoltageProtection;
        }

        public void setOverallOvervoltageProtection(boolean overallOvervoltageProtection) {
            this.overallOvervoltageProtection = overallOvervoltageProtection;
        }

        public boolean isSingleUndervoltageProtection() {
            return singleUndervoltageProtection;
        }

        public void setSingleUndervoltageProtection(boolean singleUndervoltageProtection) {
            this.singleUndervoltageProtection = singleUndervoltageProtection;
        }

        public boolean isSingleOvervoltageProtection() {
            return singleOvervoltageProtection;
        }

        public void setSingleOvervoltageProtection(boolean singleOvervoltageProtection) {
            this.singleOvervoltageProtection = singleOvervoltageProtection;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * Temperature checks are split into discharge and charging cases, each with a low and an over
     * flag, giving four independent booleans plus status.
     */
    public static class BatteryTemperatureBean implements Serializable {

        private boolean dischargeLowTemperatureProtection;
        private boolean dischargeOverTemperatureProtection;
        private boolean chargingLowTemperatureProtection;
        private boolean chargingOverTemperatureProtection;
        private boolean status;

        public BatteryTemperatureBean() {
        }

        public BatteryTemperatureBean(boolean dischargeLowTemperatureProtection,
                                      boolean dischargeOverTemperatureProtection,
                                      boolean chargingLowTemperatureProtection,
                                      boolean chargingOverTemperatureProtection,
                                      boolean status) {
            this.dischargeLowTemperatureProtection = dischargeLowTemperatureProtection;
            this.dischargeOverTemperatureProtection = dischargeOverTemperatureProtection;
            this.chargingLowTemperatureProtection = chargingLowTemperatureProtection;
            this.chargingOverTemperatureProtection = chargingOverTemperatureProtection;
            this.status = status;
        }

        public boolean isDischargeLowTemperatureProtection() {
            return dischargeLowTemperatureProtection;
        }

        public void setDischargeLowTemperatureProtection(boolean dischargeLowTemperatureProtection) {
            this.dischargeLowTemperatureProtection = dischargeLowTemperatureProtection;
        }

        public boolean isDischargeOverTemperatureProtection() {
            return dischargeOverTemperatureProtection;
        }

        public void setDischargeOverTemperatureProtection(boolean dischargeOverTemperatureProtection) {
            this.dischargeOverTemperatureProtection = dischargeOverTemperatureProtection;
        }

        public boolean isChargingLowTemperatureProtection() {
            return chargingLowTemperatureProtection;
        }

        public void setChargingLowTemperatureProtection(boolean chargingLowTemperatureProtection) {
            this.chargingLowTemperatureProtection = chargingLowTemperatureProtection;
        }

        public boolean isChargingOverTemperatureProtection() {
            return chargingOverTemperatureProtection;
        }

        public void setChargingOverTemperatureProtection(boolean chargingOverTemperatureProtection) {
            this.chargingOverTemperatureProtection = chargingOverTemperatureProtection;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    public static class BatteryElectriceBean implements Serializable {

        private boolean dischargeOverCurrentProtection;
        /**
         * The field and its accessors all use the spelling chargeing, and bean introspection
         * derives the property name chargeingOverCurrentProtection from them; changing the
         * spelling in one place but not the others breaks that pairing.
         */
        private boolean chargeingOverCurrentProtection;
        private boolean status;

        public BatteryElectriceBean() {
        }

        public BatteryElectriceBean(boolean dischargeOverCurrentProtection,
                                    boolean chargeingOverCurrentProtection,
                                    boolean status) {
            this.dischargeOverCurrentProtection = dischargeOverCurrentProtection;
            this.chargeingOverCurrentProtection = chargeingOverCurrentProtection;
            this.status = status;
        }

        public boolean isDischargeOverCurrentProtection() {
            return dischargeOverCurrentProtection;
        }

        public void setDischargeOverCurrentProtection(boolean dischargeOverCurrentProtection) {
            this.dischargeOverCurrentProtection = dischargeOverCurrentProtection;
        }

        public boolean isChargeingOverCurrentProtection() {
            return chargeingOverCurrentProtection;
        }

        public void setChargeingOverCurrentProtection(boolean chargeingOverCurrentProtection) {
            this.chargeingOverCurrentProtection = chargeingOverCurrentProtection;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    public static class BatteryMOSBean implements Serializable {

        private boolean invalid;
        private boolean overtemperature;
        private boolean status;

        public BatteryMOSBean() {
        }

        /**
         * Arguments map in order to invalid, overtemperature and status.
         */
        public BatteryMOSBean(boolean invalid, boolean overtemperature, boolean status) {
            this.invalid = invalid;
            this.overtemperature = overtemperature;
            this.status = status;
        }

        public boolean isInvalid() {
            return invalid;
        }

        public void setInvalid(boolean invalid) {
            this.invalid = invalid;
        }

        public boolean isOvertemperature() {
            return overtemperature;
        }

        public void setOvertemperature(boolean overtemperature) {
            this.overtemperature = overtemperature;
        }

        public boolean isStatus() {
            return status;
        }

        /**
         * Like every status setter here, this only stores the value and does not touch invalid or
         * overtemperature.
         */
        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
