/*
 * Fetches a vehicle's battery self-check result by VIN and hands it to the view as a typed
 * ResVehicleCheck. The request goes through a getHeadService proxy built from UrlConfig's base URL
 * and is enqueued with a RetrofitCallBack. On success, the untyped Gson map is unpacked field by
 * field into four nested beans (voltage, temperature, current and MOS) plus four top-level flags.
 * The assembled result is then delivered through ifViewAttached. The HTTP-code and failure hooks
 * only hide the progress indicator, while status errors also show the server's message.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResVehicleCheck;
import com.ixrolix.minan.reqService.VehicleCheckService;
import com.ixrolix.minan.viewback.VehicleCheckView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * Unchecked warnings are suppressed for the casts of Object data to LinkedTreeMap<String, Object>.
 */
@SuppressWarnings("unchecked")
public class VehicleCheckPresenter extends BasePresenter<VehicleCheckView> {

    /**
     * vin is the only request argument and is passed through unchanged. The view hears of success
     * or of a status-error message, but of no other failure.
     */
    public void getVehicleSelfChecking(String vin) {
        ifViewAttached(new ExecuteViewCallback<VehicleCheckView>() {
            @Override
            public void run(VehicleCheckView view) {
                view.showPrb();
            }
        });
        // The proxy comes from getHeadService, like the password-changing calls.
        Call<ResponseBody<Object>> call = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), VehicleCheckService.class)
                .getVehicleSelfChecking(vin);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // Gson yields each JSON object in untyped data as a LinkedTreeMap, so every group
                // is pulled out by its exact key name and cast.
                LinkedTreeMap<String, Object> vehicleMap = (LinkedTreeMap<String, Object>) body.data;

                // If data is null, the handler ends with no result delivered and no call to
                // hidePrb.
                if (vehicleMap != null) {
                    LinkedTreeMap<String, Object> batteryVoltageMap = (LinkedTreeMap<String, Object>) vehicleMap.get("batteryVoltage");

                    // Each flag is cast to boolean by unboxing a Boolean. A missing key therefore
                    // throws NullPointerException, and a number or string throws
                    // ClassCastException, so every key must hold JSON true or false.
                    boolean batteryVoltageOverallUndervoltageProtection = (boolean) batteryVoltageMap.get("overallUndervoltageProtection");
                    boolean batteryVoltageOverallOvervoltageProtection = (boolean) batteryVoltageMap.get("overallOvervoltageProtection");
                    boolean batteryVoltageSingleUndervoltageProtection = (boolean) batteryVoltageMap.get("singleUndervoltageProtection");
                    boolean batteryVoltageSingleOvervoltageProtection = (boolean) batteryVoltageMap.get("singleOvervoltageProtection");
                    boolean batteryVoltageStatus = (boolean) batteryVoltageMap.get("status");

                    // The arguments are positional: overall under, overall over, single under,
                    // single over, then status; swapping two would mislabel flags without any
                    // error.
                    ResVehicleCheck.BatteryVoltageBean batteryVoltageBean = new ResVehicleCheck.BatteryVoltageBean(batteryVoltageOverallUndervoltageProtection,
                            batteryVoltageOverallOvervoltageProtection, batteryVoltageSingleUndervoltageProtection, batteryVoltageSingleOvervoltageProtection,
                            batteryVoltageStatus);

                    LinkedTreeMap<String, Object> batteryTemperatureMap = (LinkedTreeMap<String, Object>) vehicleMap.get("batteryTemperature");

                    boolean batteryTemperatureDischargeLowTemperatureProtection = (boolean) batteryTemperatureMap.get("dischargeLowTemperatureProtection");
                    boolean batteryTemperatureDischargeOverTemperatureProtection = (boolean) batteryTemperatureMap.get("dischargeOverTemperatureProtection");
                    boolean batteryTemperatureChargingLowTemperatureProtection = (boolean) batteryTemperatureMap.get("chargingLowTemperatureProtection");
                    boolean batteryTemperatureChargingOverTemperatureProtection = (boolean) batteryTemperatureMap.get("chargingOverTemperatureProtection");
                    boolean batteryTemperatureStatus = (boolean) batteryTemperatureMap.get("status");

                    // The order here is discharge low, discharge over, charging low, charging
                    // over, then status.
                    ResVehicleCheck.BatteryTemperatureBean batteryTemperatureBean = new ResVehicleCheck.BatteryTemperatureBean(batteryTemperatureDischargeLowTemperatureProtection,
                            batteryTemperatureDischargeOverTemperatureProtection, batteryTemperatureChargingLowTemperatureProtection, batteryTemperatureChargingOverTemperatureProtection,
                            batteryTemperatureStatus);

                    LinkedTreeMap<String, Object> batteryElectriceMap = (LinkedTreeMap<String, Object>) vehicleMap.get("batteryElectrice");

                    boolean batteryElectriceDischargeOverCurrentProtection = (boolean) batteryElectriceMap.get("dischargeOverCurrentProtection");
                    boolean batteryElectriceChargeingOverCurrentProtection = (boolean) batteryElectriceMap.get("chargeingOverCurrentProtection");
                    boolean batteryElectriceStatus = (boolean) batteryElectriceMap.get("status");

                    // The current group has only two protection flags plus status, so its bean
                    // takes three arguments.
                    ResVehicleCheck.BatteryElectriceBean batteryElectriceBean = new ResVehicleCheck.BatteryElectriceBean(batteryElectriceDischargeOverCurrentProtection,
                            batteryElectriceChargeingOverCurrentProtection, batteryElectriceStatus);

                    LinkedTreeMap<String, Object> batteryMOSMap = (LinkedTreeMap<String, Object>) vehicleMap.get("batteryMOS");

                    boolean batteryMOSInvalid = (boolean) batteryMOSMap.get("invalid");
                    boolean batteryMOSOvertemperature = (boolean) batteryMOSMap.get("overtemperature");
                    boolean batteryMOSStatus = (boolean) batteryMOSMap.get("status");

                    // The MOS arguments are invalid, overtemperature, then status.
                    ResVehicleCheck.BatteryMOSBean batteryMOSBean = new ResVehicleCheck.BatteryMOSBean(batteryMOSInvalid, batteryMOSOvertemperature, batteryMOSStatus);

                    // These four flags sit directly on the top-level object rather than inside a
                    // nested group.
                    boolean shortCircuitProtection = (boolean) vehicleMap.get("shortCircuitProtection");
                    boolean samplingChip = (boolean) vehicleMap.get("samplingChip");
                    boolean chargingProtection = (boolean) vehicleMap.get("chargingProtection");
                    boolean sampling = (boolean) vehicleMap.get("sampling");

                    // The result is fully assembled before the view check, so the view receives
                    // one complete object.
                    final ResVehicleCheck resVehicleCheck = new ResVehicleCheck(batteryVoltageBean, batteryTemperatureBean, batteryElectriceBean, batteryMOSBean,
                            shortCircuitProtection, samplingChip, chargingProtection, sampling);

                    ifViewAttached(new ExecuteViewCallback<VehicleCheckView>() {
                        @Override
                        public void run(VehicleCheckView view) {
                            // The result is delivered before the progress indicator is hidden.
                            view.getVehicleSelfCheckingSuccess(resVehicleCheck);
                            view.hidePrb();
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<VehicleCheckView>() {
                    // This is a field of the anonymous callback, so body.msg is read when the
                    // callback object is created.
                    final String errorMsg = body.msg;

                    @Override
                    public void run(VehicleCheckView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                // The HTTP-code and failure hooks only hide the indicator; this presenter gives
                // the view no failure callback for them.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<VehicleCheckView>() {
                    @Override
                    public void run(VehicleCheckView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<VehicleCheckView>() {
                    @Override
                    public void run(VehicleCheckView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }


}
