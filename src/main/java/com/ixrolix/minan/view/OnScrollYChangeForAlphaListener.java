/*
 * Callback interface that passes a vertical scroll offset to an implementer.
 */
package com.ixrolix.minan.view;

public interface OnScrollYChangeForAlphaListener {
    void changeTopLayoutTransport(int scrollY);
}
