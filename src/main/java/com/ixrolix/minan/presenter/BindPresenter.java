/*
 * Looks up a vehicle by VIN and binds a vehicle to an account, forwarding results to the BindView.
 * getVehicleInfoByVin shows progress, requests the vehicle record, and on success converts the
 * untyped response map into a ResBind for the view. bindVehicle sends the binding details and
 * reports bindSuccess. Both use the service built with getHeadService on the configured base URL.
 * Server status errors show the returned message; on HTTP-code or transport failures the view only
 * has its progress hidden, as no failed callback is called on those paths.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResBind;
import com.ixrolix.minan.reqService.BindService;
import com.ixrolix.minan.viewback.BindView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

public class BindPresenter extends BasePresenter<BindView> {

    /**
     * The VIN is passed to the service unchanged.
     */
    public void getVehicleInfoByVin(String vin){
        ifViewAttached(new ExecuteViewCallback<BindView>() {
            @Override
            public void run(BindView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), BindService.class)
                .getVehicleInfoByVin(vin).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                // Gson leaves the payload as a LinkedTreeMap because the body type is Object, so
                // each field is read by its JSON key.
                LinkedTreeMap bean = (LinkedTreeMap) response.data;

                // A missing data object ends the request with only hidePrb, so the view gets
                // neither a result nor a message.
                if (bean != null) {
                    // keyId is the only numeric field read here. Gson decodes it as a Double, so
                    // 12.0 becomes 12 via intValue, and a missing key leaves 0.
                    Object keyId_ = bean.get("keyId");
                    int keyId = 0;
                    if (keyId_ != null) {
                        keyId = ((Double)keyId_).intValue();
                    }
                    // The remaining seventeen fields are cast to String, so each must be a JSON
                    // string or absent, which gives null. Any other JSON type would make the cast
                    // throw.
                    String curDate  = ( String ) bean.get ( "curDate" );
                    String curTime  = ( String ) bean.get ( "curTime" );
                    String vin  = ( String ) bean.get ( "vin" );
                    String licenseNum  = ( String ) bean.get ( "licenseNum" );
                    String engineNumber  = ( String ) bean.get ( "engineNumber" );
                    String productionDate  = ( String ) bean.get ( "productionDate" );
                    String materialsId  = ( String ) bean.get ( "materialsId" );
                    String timId  = ( String ) bean.get ( "timId" );
                    String onlineState  = ( String ) bean.get ( "onlineState" );
                    String registerServer  = ( String ) bean.get ( "registerServer" );
                    String carName  = ( String ) bean.get ( "carName" );
                    String onlineTime  = ( String ) bean.get ( "onlineTime" );
                    String vehicleOwnType  = ( String ) bean.get ( "vehicleOwnType" );
                    String factoryId  = ( String ) bean.get ( "factoryId" );
                    String battery  = ( String ) bean.get ( "battery" );
                    String vehicleProperty  = ( String ) bean.get ( "vehicleProperty" );
                    String tconfigure = ( String ) bean.get ( "tconfigure" );
                    // Arguments follow the ResBind constructor order, so this list and the
                    // constructor must change together.
                    final ResBind res = new ResBind(keyId,curDate,curTime,vin,licenseNum,engineNumber,
                            productionDate,materialsId,timId,onlineState,registerServer,carName,onlineTime,
                            vehicleOwnType,factoryId,battery,vehicleProperty,tconfigure);

                    ifViewAttached(new ExecuteViewCallback<BindView>() {
                        @Override
                        public void run(BindView view) {
                            // Progress is hidden before the result is handed over, so the view can
                            // react to the ResBind with the indicator already cleared.
                            view.hidePrb();
                            view.getVehicleInfoByVinSuccess(res);
                        }
                    });

                } else {
                    ifViewAttached(new ExecuteViewCallback<BindView>() {
                        @Override
                        public void run(BindView view) {
                            view.hidePrb();
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError (Call<ResponseBody<Object>> call,
                                                  final ResponseBody<Object> response) {
                super.onResponseStatusError (call, response);
                ifViewAttached(new ExecuteViewCallback<BindView>() {
                    // The server message is captured as a field of the callback object.
                    final String errorMsg = response.msg;
                    @Override
                    public void run(BindView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                // HTTP-code and transport failures only clear the progress indicator; the view is
                // not told that the lookup failed.
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<BindView>() {
                    @Override
                    public void run(BindView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<BindView>() {

                    @Override
                    public void run(BindView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }


    /**
     * All nine values are forwarded to the service in the order they are received.
     */
    public void bindVehicle(int accountId,String appVersion,String blueMac,String blueName,String
            bluePassword,String businessId,String timId,String vehicleName,String vin){

        // Every outcome below calls hidePrb, so a progress indicator shown before this method is
        // called is cleared however the request ends.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), BindService.class)
                .bindVehicle(accountId,appVersion,blueMac,blueName,bluePassword,businessId,timId,vehicleName,vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        ifViewAttached(new ExecuteViewCallback<BindView>() {
                            @Override
                            public void run(BindView view) {
                                view.hidePrb();
                                view.bindSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError (Call<ResponseBody<Object>> call,
                                                          final ResponseBody<Object> response) {
                        super.onResponseStatusError (call, response);
                        ifViewAttached(new ExecuteViewCallback<BindView>() {
                            final String errorMsg = response.msg;

                            @Override
                            public void run(BindView view) {
                                // Here the message is shown before progress is hidden, the reverse
                                // of the order in getVehicleInfoByVin.
                                view.showMsg(errorMsg);
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        // As in the lookup, HTTP-code and transport failures give the view no
                        // failure signal beyond hiding progress.
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<BindView>() {
                            @Override
                            public void run(BindView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<BindView>() {
                            @Override
                            public void run(BindView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }


}
