/*
 * Serializable profile snapshot of eighteen fields, set once through the constructor. Getters
 * expose most of the fields, and none of them can be changed afterwards.
 */
package com.ixrolix.minan.model.res;

import java.io.Serializable;

public class ResMe implements Serializable {
    /**
     * id, password, createdTime, score and signDays have no getters in this class.
     */
    private int id;
    private String username;
    private String password;
    private String phone;
    private String unionId;
    /**
     * sex is a String here, unlike the int in ReqRegister.AppAccountBean.
     */
    private String sex;
    private String icon;
    private String createdTime;
    private String unionName;
    private int likeCounts;
    private int experienceCounts;
    private int score;
    /**
     * useScore has a getter, while score does not.
     */
    private int useScore;
    private int signDays;
    private String level;
    private String stage;
    /**
     * Read through isTodayIsSign, the name the boolean getter convention gives a field called
     * todayIsSign.
     */
    private boolean todayIsSign;
    private String birthday;

    /**
     * The eighteen arguments map one-to-one, in order, onto the fields; adjacent String parameters
     * can be swapped without a compile error.
     */
    public ResMe(int id, String username, String password, String phone, String unionId, String sex, String icon, String createdTime, String unionName, int likeCounts, int experienceCounts, int score, int useScore, int signDays, String level, String stage, boolean todayIsSign, String birthday) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.phone = phone;
        this.unionId = unionId;
        this.sex = sex;
        this.icon = icon;
        this.createdTime = createdTime;
        this.unionName = unionName;
        this.likeCounts = likeCounts;
        this.experienceCounts = experienceCounts;
        this.score = score;
        this.useScore = useScore;
        this.signDays = signDays;
        this.level = level;
        this.stage = stage;
        this.todayIsSign = todayIsSign;
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getExperienceCounts() {
        return experienceCounts;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public int getLikeCounts() {
        return likeCounts;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getStage() {
        return stage;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public int getUseScore() {
        return useScore;
    }

    public String getUsername() {
        return username;
    }

    public boolean isTodayIsSign() {
        return todayIsSign;
    }
}
