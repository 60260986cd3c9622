/*
 * Wraps a list of ResImageInfo entries; the constructor and setter keep the list reference passed
 * in, and the getter returns that same list.
 */
package com.ixrolix.minan.model.res;

import java.util.List;

public class ResInfo {
    private List<ResImageInfo> imageInfos;

    public ResInfo(List<ResImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public List<ResImageInfo> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ResImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }
}
