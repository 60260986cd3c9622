/*
 * Screen callbacks for the VIN lookup, whose success carries a ResBind, and for the bind request
 * outcome, plus progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResBind;

public interface BindView extends BaseViewCallback {

    void getVehicleInfoByVinSuccess(ResBind resBind);

    void getVehicleInfoByVinFailed();

    void bindSuccess();

    void bindFailed();

    void showPrb();

    void hidePrb();
}
