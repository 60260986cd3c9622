/*
 * Screen callbacks that deliver a ResAllRideDetail summary and a ResLocation position, each with a
 * failure counterpart, plus showing and hiding progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResAllRideDetail;
import com.ixrolix.minan.model.res.ResLocation;

public interface HomeDetailView extends BaseViewCallback {

    void getTotalJournetSuccess(ResAllRideDetail allRideDetail);

    void getTotalJournetFailed();

    void getCurrentPositionSuccess(ResLocation location);

    void getCurrentPositionFailed();

    void showPrb();

    void hidePrb();
}
