/*
 * View callbacks for vehicle status, vehicle control, position and trip requests. Most requests
 * have a Success method, which carries the response model, and a Failed method with no arguments.
 * Several Success methods also pass an int type or position next to the result. showPrb and
 * hidePrb show and hide progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResAlarm;
import com.ixrolix.minan.model.res.ResAllRideDetail;
import com.ixrolix.minan.model.res.ResButtonStatus;
import com.ixrolix.minan.model.res.ResEndRideDetail;
import com.ixrolix.minan.model.res.ResLocation;
import com.ixrolix.minan.model.res.ResPoll;
import com.ixrolix.minan.model.res.ResVehicleDetail;
import com.ixrolix.minan.model.res.ResVehicleInfo;

import java.util.List;

public interface MinanHomeView extends BaseViewCallback {

    void getVehicleInfoByAccountIdSuccess(List<ResVehicleInfo> resVehicleInfos);

    /**
     * Only the index of the vehicle switched to is passed, not the vehicle itself.
     */
    void cutVehicleSuccess(int position);

    void cutVehicleFailed();

    void getCurrentDataSuccess(ResVehicleDetail resVehicleDetail);

    void getCurrentDataFailed();

    void getVccButtonStatusSuccess(ResButtonStatus resButtonStatus);

    void getVccButtonStatusFailed();

    void startSuccess(int type);

    void startFailed();

    void getCurrentJournetSuccess(ResEndRideDetail resEndRideDetail);

    void getCurrentJournetFailed();

    /**
     * lightSuccess carries no data, and neither do the alarm on and alarm off successes.
     */
    void lightSuccess();

    void lightFailed();

    /**
     * Here the type is a String, unlike the int type of startSuccess, vehicleControlPollSuccess
     * and getCurrentPositionSuccess.
     */
    void atmosphereLightSuccess(String type);

    void atmosphereLightFailed();

    void turnOnTheAlarmSuccess();

    void turnOnTheAlarmFailed();

    void turnOffTheAlarmSuccess();

    void turnOffTheAlarmFailed();

    void getLastWarnInfoByVinSuccess(ResAlarm resAlarm);

    void getLastWarnInfoByVinFailed();

    void vehicleControlPollSuccess(ResPoll resPoll, int type);

    void vehicleControlPollFailed();

    void getTotalJournetSuccess(ResAllRideDetail resAllRideDetail);

    void getTotalJournetFailed();

    void getCurrentPositionSuccess(ResLocation resLocation, int type);

    void getCurrentPositionFailed();

    void showPrb();

    void hidePrb();
}
