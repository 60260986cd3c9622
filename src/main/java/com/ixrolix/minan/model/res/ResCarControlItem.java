/*
 * Holds the display data for one toggle-style control item: two int resource values for the top
 * icon and two bottom labels, with an int flag that goes with each pair. The constructor sets
 * every field, and each can be changed later through its setter. Nothing in the class reads the
 * flag, so the caller decides which icon and label a view shows.
 */
package com.ixrolix.minan.model.res;

public class ResCarControlItem {
    /**
     * 开启上资源
     */
    private int mTopIconRes;
    /**
     * 关闭上资源
     */
    private int mTopIconSelectedRes;
    /**
     * 开启下方名称
     */
    private String mBottomName;
    /**
     * 关闭下方名称
     */
    private String mBottomSelectedName;
    /**
     * 是否选中
     */
    private int isSelected;

    public ResCarControlItem(int mTopIconRes, int mTopIconSelectedRes, String mBottomName, String mBottomSelectedName, int isSelected) {
        this.mTopIconRes = mTopIconRes;
        this.mTopIconSelectedRes = mTopIconSelectedRes;
        this.mBottomName = mBottomName;
        this.mBottomSelectedName = mBottomSelectedName;
        this.isSelected = isSelected;
    }

    public int getmTopIconRes() {
        return mTopIconRes;
    }

    public void setmTopIconRes(int mTopIconRes) {
        this.mTopIconRes = mTopIconRes;
    }

    public int getmTopIconSelectedRes() {
        return mTopIconSelectedRes;
    }

    public void setmTopIconSelectedRes(int mTopIconSelectedRes) {
        this.mTopIconSelectedRes = mTopIconSelectedRes;
    }

    public String getmBottomName() {
        return mBottomName;
    }

    public void setmBottomName(String mBottomName) {
        this.mBottomName = mBottomName;
    }

    public String getmBottomSelectedName() {
        return mBottomSelectedName;
    }

    public void setmBottomSelectedName(String mBottomSelectedName) {
        this.mBottomSelectedName = mBottomSelectedName;
    }

    /**
     * Returns the flag as an int rather than a boolean, so callers compare it to a number; the
     * class puts no range on it.
     */
    public int isSelected() {
        return isSelected;
    }

    public void setSelected(int selected) {
        isSelected = selected;
    }
}
