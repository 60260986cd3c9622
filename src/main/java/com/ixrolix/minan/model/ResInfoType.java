/*
 * Immutable pair of an id and a type name, set once in the constructor and exposed through two
 * getters.
 */
package com.ixrolix.minan.model;

public class ResInfoType {
    private int id;
    private String typename;

    public ResInfoType(int id, String typename) {
        this.id = id;
        this.typename = typename;
    }

    public int getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }
}
