/*
 * Record of sixteen private fields describing a delivery address together with goods, score,
 * status and express details. Values come only from the constructor, and the class has no
 * accessors.
 */
package com.ixrolix.minan.model.res;

public class ResReceiveAddress {
    private int id;
    private int accountId;
    private int goodsId;
    private String name;
    private String phone;
    private String region;
    private String address;
    private String remarks;
    private int useScore;
    private int status;
    private String createdTime;
    private String expressNumber;
    private String expressRemarks;
    private String sysUserName;
    private String updateTime;
    private int sysUserId;

    /**
     * The sixteen arguments are in field order; several neighbouring String parameters share a
     * type, so misordered arguments still compile.
     */
    public ResReceiveAddress(int id, int accountId, int goodsId, String name, String phone, String region, String address, String remarks, int useScore, int status, String createdTime, String expressNumber, String expressRemarks, String sysUserName, String updateTime, int sysUserId) {
        this.id = id;
        this.accountId = accountId;
        this.goodsId = goodsId;
        this.name = name;
        this.phone = phone;
        this.region = region;
        this.address = address;
        this.remarks = remarks;
        this.useScore = useScore;
        this.status = status;
        this.createdTime = createdTime;
        this.expressNumber = expressNumber;
        this.expressRemarks = expressRemarks;
        this.sysUserName = sysUserName;
        this.updateTime = updateTime;
        this.sysUserId = sysUserId;
    }
}
