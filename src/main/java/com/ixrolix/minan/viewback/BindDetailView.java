/*
 * Screen callbacks for the vehicle-info-by-user request outcome and for progress display.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;

public interface BindDetailView extends BaseViewCallback {

    void getVehicleInfoByUserIdSuccess();

    void getVehicleInfoByUserFailed();

    void showPrb();

    void hidePrb();
}
