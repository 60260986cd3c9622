/*
 * Fence callbacks: saving a fence reports a status int, loading one delivers a ResFence, and the
 * current position arrives as a ResLocation. Each of these has a failure call.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResFence;
import com.ixrolix.minan.model.res.ResLocation;

public interface FenceView extends BaseViewCallback {

    void saveFenceSuccess(int status);
    void saveFenceFailed();

    void getFenceSuccess(ResFence fence);
    void getFenceFailed();

    void getCurrentPositionSuccess(ResLocation getCurrentPosition);
    void getCurrentPositionFailed();



    void showPrb();

    void hidePrb();
}
