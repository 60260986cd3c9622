/*
 * Eight-field address record whose values are private and set only by the constructor. The class
 * itself offers no getters or setters, and isDefault is kept as an int rather than a boolean.
 */
package com.ixrolix.minan.model.res;

public class ResAddress {
    private int id;
    private int accountId;
    private String name;
    private String phone;
    private String region;
    private String address;
    private String remarks;
    private int isDefault;

    public ResAddress(int id, int accountId, String name, String phone, String region, String address, String remarks, int isDefault) {
        this.id = id;
        this.accountId = accountId;
        this.name = name;
        this.phone = phone;
        this.region = region;
        this.address = address;
        this.remarks = remarks;
        this.isDefault = isDefault;
    }
}
