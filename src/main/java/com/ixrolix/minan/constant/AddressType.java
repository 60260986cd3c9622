/*
 * Three integer codes, 0 to 2, named add, update and delete.
 */
package com.ixrolix.minan.constant;

public interface AddressType {
    int ADD  = 0;
    int UPDATE = 1;
    int DELETE = 2;
}
