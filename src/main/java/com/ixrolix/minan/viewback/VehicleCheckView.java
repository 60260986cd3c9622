/*
 * Delivers a vehicle self-check result and shows or hides progress around the request.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResVehicleCheck;

public interface VehicleCheckView extends BaseViewCallback {

    void getVehicleSelfCheckingSuccess(ResVehicleCheck resVehicleCheck);

    void showPrb();

    void hidePrb();
}
