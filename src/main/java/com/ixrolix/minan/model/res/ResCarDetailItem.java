/*
 * Carries one detail row of text and image values: a message, a description, either an int
 * indicator or a unit string, and two int image values. The two constructors differ only in their
 * third argument, so each instance gets either indicatorSrc or unit at construction, never both.
 */
package com.ixrolix.minan.model.res;

public class ResCarDetailItem {
    /**
     * 消息
     */
    private String message;
    /**
     * 描述
     */
    private String description;
    /**
     * 指示条背景
     */
    private int indicatorSrc;
    /**
     * 单位描述
     */
    private String unit;
    /**
     * 底部图片资源
     */
    private int imgSrc;
    /**
     * 线条资源
     */
    private int lineSrc;

    /**
     * Leaves unit null, so getUnit returns null for items built here.
     */
    public ResCarDetailItem(String message, String description, int indicatorSrc, int imgSrc, int lineSrc) {
        this.message = message;
        this.description = description;
        this.indicatorSrc = indicatorSrc;
        this.imgSrc = imgSrc;
        this.lineSrc = lineSrc;
    }

    /**
     * Leaves indicatorSrc at 0, and unit has no setter, so this constructor is the only place unit
     * gets a value.
     */
    public ResCarDetailItem(String message, String description, String unit, int imgSrc, int lineSrc) {
        this.message = message;
        this.description = description;
        this.unit = unit;
        this.imgSrc = imgSrc;
        this.lineSrc = lineSrc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIndicatorSrc() {
        return indicatorSrc;
    }

    public void setIndicatorSrc(int indicatorSrc) {
        this.indicatorSrc = indicatorSrc;
    }

    public String getUnit() {
        return unit;
    }

    public int getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(int imgSrc) {
        this.imgSrc = imgSrc;
    }

    public int getLineSrc() {
        return lineSrc;
    }

    public void setLineSrc(int lineSrc) {
        this.lineSrc = lineSrc;
    }
}
