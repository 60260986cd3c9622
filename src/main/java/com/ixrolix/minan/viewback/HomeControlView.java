/*
 * Callbacks for the vehicle control screen. They cover command polling, button status, current
 * data, position, journey, lights, start, atmosphere light, alarm on and off, and the last
 * warning. Most results come as a success and failure pair.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResAlarm;
import com.ixrolix.minan.model.res.ResButtonStatus;
import com.ixrolix.minan.model.res.ResEndRideDetail;
import com.ixrolix.minan.model.res.ResLocation;
import com.ixrolix.minan.model.res.ResPoll;
import com.ixrolix.minan.model.res.ResVehicleDetail;

public interface HomeControlView extends BaseViewCallback {

    /**
     * The control code is handed back with the poll result, so the implementer receives both
     * together.
     */
    void vehicleControlPollSuccess(ResPoll poll, int controlCode);

    void vehicleControlPollFailed();

    void getVccButtonStatusSuccess(ResButtonStatus resButtonStatus);

    void getVccButtonStatusFailed();

    void getCurrentDataFailed();

    void getCurrentDataSuccess(ResVehicleDetail detail);

    /**
     * Unlike its neighbours, position has no failure method in this interface.
     */
    void getCurrentPositionSuccess(ResLocation location);

    void getCurrentJournetSuccess(ResEndRideDetail detail);
    void getCurrentJournetFailed();

    void lightSuccess();

    void lightFailed();

    void startSuccess(int control);

    void startFailed();

    /**
     * The success call carries the instruction string, while failure carries nothing.
     */
    void atmosphereLightSuccess(String instruction);

    void atmosphereLightFailed();

    void turnOnTheAlarmSuccess();

    void turnOnTheAlarmFailed();

    void turnOffTheAlarmSuccess();

    void turnOffTheAlarmFailed();

    void getLastWarnInfoByVinSuccess(ResAlarm lastWarnInfo);

    void getLastWarnInfoByVinFailed();

    void showPrb();

    void hidePrb();
}
