/*
 * Immutable pair of a union id and a nickname, both set by the constructor and read through
 * getters.
 */
package com.ixrolix.minan.model.res;

public class ResUnion {
    private String unionId;
    private String nickname;

    public ResUnion(String unionId, String nickname) {
        this.unionId = unionId;
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUnionId() {
        return unionId;
    }
}
