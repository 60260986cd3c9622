/*
 * Immutable pair of an id and a module name; both come only from the constructor and are exposed
 * read-only.
 */
package com.ixrolix.minan.model;

public class ResInfoModule {
    private int id;
    private String moduleName;

    public ResInfoModule(int id, String moduleName) {
        this.id = id;
        this.moduleName = moduleName;
    }

    public int getId() {
        return id;
    }

    public String getModuleName() {
        return moduleName;
    }
}
