/*
 * Screen callbacks for VIN lookup and bind results, an upload success that receives the picture's
 * URL string, and progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResBind;

public interface MinanBindView extends BaseViewCallback {

    void getVehicleInfoByVinSuccess(ResBind resBind);
    void getVehicleInfoByVinFailed();

    void bindSuccess();
    void bindFailed();

    void uploadPicSuccess(String url);


    void showPrb();

    void hidePrb();
}
