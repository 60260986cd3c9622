/*
 * Screen callbacks that receive the ResVehicleInfo list fetched by account id, or a failure, plus
 * showing and hiding progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResVehicleInfo;

import java.util.List;

public interface HomeVehicleView extends BaseViewCallback {

    void getVehicleInfoByAccountIdSuccess(List<ResVehicleInfo> resVehicleInfos);

    void getVehicleInfoByAccountIdFailed();

    void showPrb();

    void hidePrb();
}
