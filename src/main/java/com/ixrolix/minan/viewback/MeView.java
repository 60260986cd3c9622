/*
 * Screen callbacks for the profile page. They cover the logged-out state, the vehicle list, button
 * status, profile data, logout, sign-in, and vehicle and union-id unbinding. Most of these come as
 * success and failure pairs, plus progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResButtonStatus;
import com.ixrolix.minan.model.res.ResMe;
import com.ixrolix.minan.model.res.ResVehicleInfo;

import java.util.List;

public interface MeView extends BaseViewCallback {

    void showUnlogin();

    /**
     * Passes the whole vehicle list together with a separate ResVehicleInfo.
     */
    void getVehicleInfoByAccountIdSuccess(List<ResVehicleInfo> resVehicleInfos, ResVehicleInfo resVehicleInfo);

    void getVehicleInfoByAccountIdFailed();

    void getVccButtonStatusSuccess(ResButtonStatus resButtonStatus, ResVehicleInfo resVehicleInfo);

    void meSccess(ResMe resMe);

    void meFailed();

    void logoutSuccess();

    void logoutFailed();

    void singInSuccess();

    void singInFailed();

    /**
     * The unbound vehicle is handed back, so the screen knows which entry the result applies to.
     */
    void unBindVehicleSuccess(ResVehicleInfo resVehicleInfo);
    void unBindVehicleFailed();

    void unBindUnionIdSuccess();

    void unBindUnionIdFailed();

    void showPrb();

    void hidePrb();
}
