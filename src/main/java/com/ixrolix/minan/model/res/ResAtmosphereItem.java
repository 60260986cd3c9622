/*
 * Entry whose type and background color are fixed at construction. The selected flag is the only
 * field that can change after creation.
 */
package com.ixrolix.minan.model.res;

public class ResAtmosphereItem {
    private int type;
    private boolean selected;
    private int bgColor;

    public ResAtmosphereItem(int type, boolean selected, int bgColor) {
        this.type = type;
        this.selected = selected;
        this.bgColor = bgColor;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBgColor() {
        return bgColor;
    }
}
