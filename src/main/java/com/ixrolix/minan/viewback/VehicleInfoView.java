/*
 * Callbacks for loading a vehicle's binding info by vin and for renaming the binding, each with
 * success and failure, plus progress show and hide.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResBindVehicleInfo;

public interface VehicleInfoView extends BaseViewCallback {

    void getVehicleBindInfoByVinSuccess(ResBindVehicleInfo resBindVehicleInfo);

    void getVehicleBindInfoByVinFailed();

    void updateVehicleBindNameSuccess();

    void updateVehicleBindNameFailed();

    void showPrb();

    void hidePrb();
}
