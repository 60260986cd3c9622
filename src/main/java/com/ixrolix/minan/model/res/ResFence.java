/*
 * Extends ReqFence with an id and a created time, both private and without getters here.
 */
package com.ixrolix.minan.model.res;

import com.ixrolix.minan.model.req.ReqFence;

/**
 * 服务器保存的电子围栏：保存时的请求内容加上 id 与创建时间
 */
public class ResFence extends ReqFence {
    private int id;
    private String createdTime;

    /**
     * Argument order differs from the super call: id and createdTime sit between status and
     * rotationAngle, while rotationAngle is passed last to ReqFence.
     */
    public ResFence(String vin, int accountId, int type, String points, double radius, int polygonNumber, String polygonPoints, int status, int id, String createdTime, double rotationAngle) {
        super(vin, accountId, type, points, radius, polygonNumber, polygonPoints, status, rotationAngle);
        this.id = id;
        this.createdTime = createdTime;
    }
}
