/*
 * Minimum contract each presenter's view callback fulfils: showing a message.
 */
package com.ixrolix.minan.base;

public interface BaseViewCallback {
    void showMsg(String msg);
}
