/*
 * Serializable holder for an image path together with its height and width.
 */
package com.ixrolix.minan.model;

import java.io.Serializable;

public class ProcessedPicModel implements Serializable {

    public String path;
    public int height;
    public int width;
}
