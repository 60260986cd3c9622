/*
 * Holds one self-check detail row, a title and a flag that are set only in the constructor and
 * then only read through getters.
 */
package com.ixrolix.minan.model.res;

/**
 * 车辆自检的明细项；exception 为 true 表示正常
 */
public class ResVehicleCheckChildItem {
    private String title;
    private boolean exception;

    public ResVehicleCheckChildItem(String title, boolean exception) {
        this.title = title;
        this.exception = exception;
    }

    public String getTitle() {
        return title;
    }

    public boolean isException() {
        return exception;
    }
}
