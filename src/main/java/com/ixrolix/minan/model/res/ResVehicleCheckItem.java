/*
 * Holds one group of self-check results: an int icon value, a title, a group flag and the list of
 * detail rows. All four are set only in the constructor and then read back through getters.
 */
package com.ixrolix.minan.model.res;

import java.util.List;

/**
 * 车辆自检的一组检测项；exception 为 true 表示正常
 */
public class ResVehicleCheckItem {
    private int leftIcon;
    private String title;
    private boolean exception;
    private List<ResVehicleCheckChildItem> resVehicleCheckChildItemList;

    /**
     * The group flag is passed in separately and is not worked out from the child flags.
     */
    public ResVehicleCheckItem(int leftIcon, String title, boolean exception, List<ResVehicleCheckChildItem> resVehicleCheckChildItemList) {
        this.leftIcon = leftIcon;
        this.title = title;
        this.exception = exception;
        // The list is kept as the same object the caller passed in, so later changes the caller
        // makes to it show through getResVehicleCheckChildItemList.
        this.resVehicleCheckChildItemList = resVehicleCheckChildItemList;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isException() {
        return exception;
    }

    public List<ResVehicleCheckChildItem> getResVehicleCheckChildItemList() {
        return resVehicleCheckChildItemList;
    }
}
