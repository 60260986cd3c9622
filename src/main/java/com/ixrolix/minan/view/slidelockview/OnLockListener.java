/*
 * Callback that receives one boolean through its locked method.
 */
package com.ixrolix.minan.view.slidelockview;

public interface OnLockListener {
    void locked(boolean isLocked);
}
