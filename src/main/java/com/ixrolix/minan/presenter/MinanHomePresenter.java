/*
 * Runs the home screen's vehicle features. Each public method sends one asynchronous Retrofit
 * request to a service built from the configured base URL, usually raising the view's progress
 * indicator first, and turns the reply into a response model for the view. Replies arrive as Gson
 * LinkedTreeMap objects, so JSON numbers are read as Double and narrowed by hand; a missing number
 * becomes 0 and a missing string stays null. Every call into MinanHomeView is wrapped in an
 * ExecuteViewCallback passed to ifViewAttached, never made on a stored view reference. The remote
 * controls start, light and atmosphereLight do not read their reply body, while vehicleControlPoll
 * fetches the start, light and ambient-light results and hands back a caller-supplied control
 * code.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResAlarm;
import com.ixrolix.minan.model.res.ResAllRideDetail;
import com.ixrolix.minan.model.res.ResButtonStatus;
import com.ixrolix.minan.model.res.ResEndRideDetail;
import com.ixrolix.minan.model.res.ResLocation;
import com.ixrolix.minan.model.res.ResPoll;
import com.ixrolix.minan.model.res.ResVehicleDetail;
import com.ixrolix.minan.model.res.ResVehicleInfo;
import com.ixrolix.minan.reqService.HomeService;
import com.ixrolix.minan.reqService.HomeVehicleService;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.viewback.MinanHomeView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Declares no fields of its own. The only state carried from a request to its reply is what each
 * anonymous callback captures from its method's parameters, such as position, control, type,
 * instruction and isShowPb.
 */
public class MinanHomePresenter extends BasePresenter<MinanHomeView> {

    //获取车辆信息
    public void getListByAccountId(int accountId){
        // Loads the vehicles tied to accountId and gives the view a list of ResVehicleInfo. The
        // progress indicator raised here is cleared on all four reply paths below: success, status
        // error, HTTP code and transport failure.
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
                view.showPrb();
            }
        });
        // enqueue returns at once and the callbacks run when Retrofit completes the call, so this
        // method returns before any vehicle data exists.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeVehicleService.class)
                .getListByAccountId(accountId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // Gson turns an untyped JSON array into a list of LinkedTreeMap, one map
                        // per vehicle. The cast expects the data to be an array or null; with
                        // null, the loop below is skipped.
                        ArrayList<LinkedTreeMap> data = (ArrayList<LinkedTreeMap>) body.data;
                        // Created outside the null check, so the view gets a list on every
                        // successful reply. When data is null, that list is empty.
                        ArrayList<ResVehicleInfo> resVehicleInfos=new ArrayList<>();
                        if(data!=null){
                            // Entries are copied in the order the server sent them, so index i
                            // here is index i in the list handed to the view.
                            for(int i=0;i<data.size();i++){
                                LinkedTreeMap linkedTreeMap = data.get(i);

                                // A JSON number comes back as Double, and intValue truncates: 12.0
                                // becomes 12, and 12.9 would also become 12. An absent key leaves
                                // 0. The value has to be a JSON number, because a quoted string
                                // does not pass the Double cast.
                                Object ids = linkedTreeMap.get("id");
                                int id=0;
                                if(ids!=null){
                                    id=((Double)ids).intValue();
                                }

                                // Same Double-to-int narrowing as id, with 0 when accountId is
                                // absent.
                                Object accountids = linkedTreeMap.get("accountId");
                                int accountIds=0;
                                if(accountids!=null){
                                    accountIds=((Double)accountids).intValue();
                                }
                                // type and isAlarm below use the same narrowing, so a vehicle
                                // without these keys reports 0 for both.
                                Object typee = linkedTreeMap.get("type");
                                int typees=0;
                                if(typee!=null){
                                    typees=((Double)typee).intValue();
                                }
                                Object isAlarmm = linkedTreeMap.get("isAlarm");
                                int isAlarms=0;
                                if(isAlarmm!=null){
                                    isAlarms=((Double)isAlarmm).intValue();
                                }

                                // The string fields are cast directly. An absent key gives null,
                                // so ResVehicleInfo can hold null in any of these eleven slots. A
                                // JSON number in one of these keys would not pass the String cast.
                                String vins= (String) linkedTreeMap.get("vin");
                                String blueMacs= (String) linkedTreeMap.get("blueMac");
                                String blueNames= (String) linkedTreeMap.get("blueName");
                                String bluePasswords= (String) linkedTreeMap.get("bluePassword");
                                String startTimes= (String) linkedTreeMap.get("startTime");
                                String endTimes= (String) linkedTreeMap.get("endTime");
                                String vehicleNames= (String) linkedTreeMap.get("vehicleName");
                                String timIds= (String) linkedTreeMap.get("timId");
                                String carNames= (String) linkedTreeMap.get("carName");
                                String alreadyUsedTimes= (String) linkedTreeMap.get("alreadyUsedTime");
                                String idCards= (String) linkedTreeMap.get("idCard");
                                // isDefault sits among the string fields but is read as a number,
                                // so the server has to send it unquoted.
                                Object isDefaul  = linkedTreeMap.get("isDefault");
                                int isDefault=0;
                                if(isDefaul!=null){
                                    isDefault=((Double)isDefaul).intValue();
                                }
                                // Arguments follow the ResVehicleInfo constructor order: id, vin,
                                // accountId, the three bluetooth fields, startTime, endTime, type,
                                // isAlarm, vehicleName, timId, carName, alreadyUsedTime, idCard,
                                // isDefault. Swapping two String arguments would still compile but
                                // would put values in the wrong fields.
                                resVehicleInfos.add(new ResVehicleInfo(id,vins, accountIds,
                                        blueMacs, blueNames, bluePasswords,
                                        startTimes, endTimes, typees,isAlarms,vehicleNames,timIds,carNames,alreadyUsedTimes,idCards,isDefault));
                            }
                        }
                       // hidePrb runs before the list is delivered, inside the same callback.
                       ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                           @Override
                           public void run(MinanHomeView view) {
                               view.hidePrb();
                               view.getVehicleInfoByAccountIdSuccess(resVehicleInfos);
                           }
                       });
                    }
                    // The server answered with an error status. The base class handles it first,
                    // then the view clears progress and shows the server's msg.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            // body.msg is copied into this final field when the callback object is
                            // built, and run later shows that copied text.
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }
                    // A non-success HTTP code. After the base handling, only the progress
                    // indicator is cleared, and no message reaches the view from this class.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                    // No usable response arrived at all. super handles the Throwable, and the view
                    // only has its progress cleared.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    public void cutVehicle(int accountId,String vin,int position){
        // Switches the account's current vehicle to vin. position is not sent to the server. It
        // stays in this closure and is returned unchanged, so a call with position 2 ends in
        // cutVehicleSuccess(2).
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
                view.showPrb();
            }
        });
        // Only accountId and vin reach HomeVehicleService.cutVehicle.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeVehicleService.class)
                .cutVehicle(accountId,vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // The reply body is not read. The view gets back the position it passed
                        // in, after the progress indicator is cleared.
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.cutVehicleSuccess(position);
                            }
                        });
                    }
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // This is the only path in this method that calls cutVehicleFailed, after
                        // clearing progress and showing the message. The HTTP-code and
                        // transport-failure paths below only clear progress.
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.cutVehicleFailed();
                            }
                        });
                    }
                    // Same progress-only handling as getListByAccountId for a non-success HTTP
                    // code.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                              view.hidePrb();
                            }
                        });
                    }
                    // A transport failure clears progress without calling cutVehicleFailed.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    //获取车辆详情
    public void getCurrentData(String vin){

        // Fetches live figures for vin without raising the progress indicator, so none of the
        // paths below calls hidePrb.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getCurrentData(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // The data is expected to be one JSON object. When it is null, the view is
                        // not called at all.
                        LinkedTreeMap linkedTreeMap  = (LinkedTreeMap) body.data;
                        if(linkedTreeMap!=null){
                            // All three values are cast to String, so the server has to send them
                            // quoted. An absent key leaves null in ResVehicleDetail.
                            String realTimeAvgSpeeds= (String) linkedTreeMap.get("realTimeAvgSpeed");
                            String electricityQuantitys= (String) linkedTreeMap.get("electricityQuantity");
                            String ranges= (String) linkedTreeMap.get("range");
                            // Constructor order is realTimeAvgSpeed, electricityQuantity, range.
                            ResVehicleDetail resVehicleInfo=new ResVehicleDetail(realTimeAvgSpeeds,electricityQuantitys,ranges);
                            ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                                @Override
                                public void run(MinanHomeView view) {
                                    view.getCurrentDataSuccess(resVehicleInfo);
                                }
                            });
                        }
                    }
                    // A status error only shows the server's message, since no indicator was
                    // raised.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                view.showMsg(errorMsg);
                            }
                        });
                    }
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {

                            }
                        });
                    }
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                            }
                        });
                    }
                });
    }

    //获取近期车辆相关按键状态
    public void getVccButtonStatus(String vin){

        // Reads the state of the vehicle's control buttons for vin, again without a progress
        // indicator.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getVccButtonStatus(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // If the data is null, the view is not called and
                        // getVccButtonStatusSuccess does not fire.
                        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) body.data;
                        if(linkedTreeMap!=null){
                            // The nine flags below share one rule: a JSON number is read as Double
                            // and truncated to int, and an absent key gives 0. A flag the server
                            // left out therefore cannot be told apart from one it sent as 0.
                            Object vehicleTypes  = linkedTreeMap.get("vehicleType");
                            int vehicleType=0;
                            if(vehicleTypes!=null){
                                vehicleType=((Double)vehicleTypes).intValue();
                            }

                            // runingStatus is looked up under exactly this spelling, and the
                            // lookup is case- and spelling-sensitive, so any other spelling in the
                            // reply would be read as absent.
                            Object runingStatuss   = linkedTreeMap.get("runingStatus");
                            int runingStatus=0;
                            if(runingStatuss!=null){
                                runingStatus=((Double)runingStatuss).intValue();
                            }

                            Object headLights   = linkedTreeMap.get("headLight");
                            int headLight=0;
                            if(headLights!=null){
                                headLight=((Double)headLights).intValue();
                            }

                            Object headLightStatuss    = linkedTreeMap.get("headLightStatus");
                            int headLightStatus=0;
                            if(headLightStatuss!=null){
                                headLightStatus=((Double)headLightStatuss).intValue();
                            }

                            Object ambientLights    = linkedTreeMap.get("ambientLight");
                            int ambientLight=0;
                            if(ambientLights!=null){
                                ambientLight=((Double)ambientLights).intValue();
                            }

                            Object ambientLightStatuss     = linkedTreeMap.get("ambientLightStatus");
                            int ambientLightStatus=0;
                            if(ambientLightStatuss!=null){
                                ambientLightStatus=((Double)ambientLightStatuss).intValue();
                            }

                           // ambientLightColor is narrowed to int like the status flags, so any
                           // fractional part is dropped, for example 3.7 becomes 3.
                           Object ambientLightColors = linkedTreeMap.get("ambientLightColor");
                           int ambientLightColor=0;
                           if(ambientLightColors!=null){
                               ambientLightColor=((Double)ambientLightColors).intValue();
                           }

                           Object alarmStatuss   = linkedTreeMap.get("alarmStatus");
                           int alarmStatus=0;
                           if(alarmStatuss!=null){
                               alarmStatus=((Double)alarmStatuss).intValue();
                           }

                           // electronicFenceStatus is the last of the nine values and fills the
                           // last constructor slot.
                           Object electronicFenceStatuss  = linkedTreeMap.get("electronicFenceStatus");
                           int electronicFenceStatus=0;
                           if(electronicFenceStatuss!=null){
                               electronicFenceStatus=((Double)electronicFenceStatuss).intValue();
                           }

                            // Constructor order is vehicleType, runingStatus, headLight,
                            // headLightStatus, ambientLight, ambientLightStatus,
                            // ambientLightColor, alarmStatus, electronicFenceStatus. The nine int
                            // slots are easy to misorder, and the compiler would not catch it.
                            ResButtonStatus resButtonStatus=new ResButtonStatus(vehicleType,runingStatus,
                                    headLight,headLightStatus,ambientLight,ambientLightStatus,
                                    ambientLightColor,alarmStatus,electronicFenceStatus);
                            // Delivered without touching the progress indicator, since this method
                            // never raised it.
                            ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                                @Override
                                public void run(MinanHomeView view) {
                                    view.getVccButtonStatusSuccess(resButtonStatus);
                                }
                            });
                        }

                    }
                    // A status error shows the message and nothing else.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                view.showMsg(errorMsg);
                            }
                        });
                    }
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {

                            }
                        });
                    }
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                            }
                        });
                    }
                });
    }
    //远程启动控制
    public void start(String appVersion,String businessId,String instruction, String start, String vin,int control){
        // Logs a fixed marker through LogSimba on every call, before the view or network is
        // touched.
        LogSimba.E("startConttrol");
        // The progress indicator raised here is not cleared on success in this method. Only the
        // three error paths below call hidePrb, and each of them also calls startFailed.
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
                view.showPrb();
            }
        });
        // Five strings are sent in this order: appVersion, businessId, instruction, start, vin.
        // control is not sent.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .start(appVersion,businessId,instruction,start,vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    // The reply body is not read. control is echoed, so start(..., 1) ends in
                    // startSuccess(1).
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.startSuccess(control);
                            }
                        });
                    }
                    // A status error clears progress, shows the message, then reports startFailed,
                    // in that order.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.startFailed();
                            }
                        });
                    }
                    // Unlike the data-loading methods, a non-success HTTP code here also reports
                    // startFailed. The view gets a failure signal on every error path of start.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.startFailed();
                            }
                        });
                    }
                    // A transport failure is handled the same way as an HTTP-code error: progress
                    // cleared and startFailed called, with no message.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.startFailed();
                            }
                        });
                    }
                });
    }


    //获取车辆当前行程
   public void getCurrentJournet(int id,String vin,String lowsoc){
       // Loads the vehicle's current trip. id, vin and lowsoc are sent as given, and the progress
       // indicator is cleared on every path, including a successful reply with null data.
       ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
           @Override
           public void run(MinanHomeView view) {
             view.showPrb();
           }
       });
       RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getCurrentJournet(id,vin,lowsoc)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // The data is one JSON object describing the trip, or null when the server
                        // sends none.
                        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) body.data;
                        if(linkedTreeMap!=null){


                            // Inside this callback the local id shadows the method parameter id.
                            // From here on, id is the trip id from the reply, not the value that
                            // was sent.
                            Object ids = linkedTreeMap.get("id");
                            int id=0;
                            if(ids!=null){
                                id=((Double)ids).intValue();
                            }

                            String vins = (String) linkedTreeMap.get("vin");

                            Object accountIds = linkedTreeMap.get("accountId");
                            int accountId=0;
                            if(accountIds!=null){
                                accountId=((Double)accountIds).intValue();
                            }
                            // The four time fields stay strings, passed through unparsed, and are
                            // null when absent.
                            String startSysTimes = (String) linkedTreeMap.get("startSysTime");
                            String endSysTimes = (String) linkedTreeMap.get("endSysTime");
                            String startCtTimes = (String) linkedTreeMap.get("startCtTime");
                            String endCtTimes = (String) linkedTreeMap.get("endCtTime");

                            // distance keeps its fraction as a double, so 12.75 stays 12.75.
                            // routeTime just below is truncated to int.
                            Object distances = linkedTreeMap.get("distance");
                            double distance=0.00;
                            if(distances!=null){
                                distance=((Double)distances).doubleValue();
                            }

                            Object routeTimes = linkedTreeMap.get("routeTime");
                            int routeTime=0;
                            if(routeTimes!=null){
                                routeTime=((Double)routeTimes).intValue();
                            }

                            // powerConsumption is read as a String while the neighbouring figures
                            // are numbers, so the server has to send this one quoted.
                            String powerConsumptions = (String) linkedTreeMap.get("powerConsumption");

                            // The three speeds are doubles, defaulting to 0.0 when absent.
                            Object averageSpeeds = linkedTreeMap.get("averageSpeed");
                            double averageSpeed=0.00;
                            if(averageSpeeds!=null){
                                averageSpeed=((Double)averageSpeeds).doubleValue();
                            }
                            Object maxSpeeds = linkedTreeMap.get("maxSpeed");
                            double maxSpeed=0.00;
                            if(maxSpeeds!=null){
                                maxSpeed=((Double)maxSpeeds).doubleValue();
                            }
                            Object minSpeeds = linkedTreeMap.get("minSpeed");
                            double minSpeed=0.00;
                            if(minSpeeds!=null){
                                minSpeed=((Double)minSpeeds).doubleValue();
                            }
                            // startSoc and endSoc are narrowed to int, so 85.0 becomes 85.
                            Object startSocs = linkedTreeMap.get("startSoc");
                            int startSoc=0;
                            if(startSocs!=null){
                                startSoc=((Double)startSocs).intValue();
                            }
                            Object endSocs = linkedTreeMap.get("endSoc");
                            int endSoc=0;
                            if(endSocs!=null){
                                endSoc=((Double)endSocs).intValue();
                            }

                            String icons = (String) linkedTreeMap.get("icon");

                            // The model type is ResEndRideDetail even though the variable is named
                            // resAllRideDetail. Constructor order is id, vin, accountId, the four
                            // times, distance, routeTime, powerConsumption, the three speeds,
                            // startSoc, endSoc, icon.
                            ResEndRideDetail  resAllRideDetail=new ResEndRideDetail(id, vins,  accountId,
                                     startSysTimes, endSysTimes,
                                     startCtTimes, endCtTimes,  distance,
                                     routeTime,  powerConsumptions,  averageSpeed,
                                    maxSpeed,  minSpeed,  startSoc,  endSoc,icons);

                            // Progress is cleared before the trip is delivered.
                            ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                                @Override
                                public void run(MinanHomeView view) {
                                    view.hidePrb();
                                    view.getCurrentJournetSuccess(resAllRideDetail);
                                }
                            });
                        } else {
                            // With null data, only the progress indicator is cleared and
                            // getCurrentJournetSuccess is not called.
                            ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                                @Override
                                public void run(MinanHomeView view) {
                                    view.hidePrb();
                                }
                            });
                        }
                    }
                    // A status error clears progress and shows the server's message.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                              view.hidePrb();
                              view.showMsg(errorMsg);
                            }
                        });

                    }
                    // Non-success HTTP code: progress cleared, no message.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                    // Transport failure: progress cleared, no message.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    //车灯控制
    public void light(String appVersion,String businessId, String instruction, String start, String vin){
        // Sends a headlight command with the same five-string shape as start. On success,
        // lightSuccess is called but hidePrb is not. The error paths clear progress without any
        // light-specific failure callback.
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
                view.showPrb();
            }
        });
        // The argument order matches start: appVersion, businessId, instruction, start, vin.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .light(appVersion,businessId,instruction,start,vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    // The reply body is not read, and lightSuccess takes no arguments.
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.lightSuccess();
                            }
                        });
                    }
                    // Here the message is shown before hidePrb, the reverse of most methods in
                    // this class. Both still happen within one run.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                view.showMsg(errorMsg);
                                view.hidePrb();
                            }
                        });
                    }
                    // Non-success HTTP code only clears the progress indicator.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                    // Transport failure only clears the progress indicator.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }


    //氛围灯
    public void atmosphereLight(String appVersion,String businessId, String instruction, String vin){
        // Sends an ambient-light command. It takes four strings and, unlike start and light, has
        // no start argument.
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
                view.showPrb();
            }
        });
        // Argument order is appVersion, businessId, instruction, vin.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .atmosphereLight(appVersion,businessId,instruction,vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    // The instruction that was sent is captured and returned to
                    // atmosphereLightSuccess unchanged. As with start and light, the progress
                    // indicator is not cleared on success here.
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.atmosphereLightSuccess(instruction);
                            }
                        });
                    }
                    // A status error shows the message, then clears progress.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                        @Override
                        public void run(MinanHomeView view) {
                            view.showMsg(errorMsg);
                            view.hidePrb();
                        }
                    });
                    }
                    // Non-success HTTP code only clears progress.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                    // Transport failure only clears progress.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }
    //开启寻车
    public void turnOnTheAlarm(String vin){
        // Starts the vehicle alarm for vin. Unlike the remote controls above, this method clears
        // the progress indicator on all four reply paths, including success.
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
                view.showPrb();
            }
        });
        // Only vin is sent. There are no version or business arguments, unlike start and light.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .turnOnTheAlarm(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    // Progress is cleared before turnOnTheAlarmSuccess. The reply body is not
                    // read.
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.turnOnTheAlarmSuccess();
                            }
                        });
                    }
                    // A status error clears progress and shows the message. No separate failure
                    // callback exists for this call.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                        @Override
                        public void run(MinanHomeView view) {
                            view.hidePrb();
                            view.showMsg(errorMsg);
                        }

                    });


                    }
                    // Non-success HTTP code only clears progress.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                    // Transport failure only clears progress.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }
    //关闭寻车
    public void turnOffTheAlarm(String vin,boolean isShowPb){
        // isShowPb gates showPrb here and every hidePrb below. A call with false leaves the
        // indicator alone in this method, and a call with true clears it on each of the four reply
        // paths.
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
               if(isShowPb){
                   view.showPrb();
               }
            }
        });
        // Only vin is sent. isShowPb affects only what the view is told, never the request.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .turnOffTheAlarm(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // turnOffTheAlarmSuccess runs whatever isShowPb is. Only the hidePrb
                        // before it is conditional.
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                if(isShowPb){
                                    view.hidePrb();
                                }
                                view.turnOffTheAlarmSuccess();
                            }
                        });
                    }
                    // The server's message is shown even when isShowPb is false, so a silent call
                    // can still surface an error text.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                if(isShowPb){
                                    view.hidePrb();
                                }
                                view.showMsg(errorMsg);
                            }
                    });


                    }
                    // With isShowPb false, this path makes no view call at all.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                if(isShowPb){
                                    view.hidePrb();
                                }
                            }
                        });
                    }
                    // With isShowPb false, this path makes no view call at all.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                if(isShowPb){
                                    view.hidePrb();
                                }
                            }
                        });
                    }
                });
    }
    //获取车辆最近报警记录
    public void getLastWarnInfoByVin(String vin){

        // Loads the vehicle's most recent alarm record for vin, with progress shown here and
        // cleared on every path.
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getLastWarnInfoByVin(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                           // The data is one JSON object or null.
                           LinkedTreeMap linkedTreeMap = (LinkedTreeMap) body.data;
                           if(linkedTreeMap!=null){
                               // keyId and pid are the only numeric fields. Both are truncated to
                               // int and default to 0.
                               Object keyIds   = linkedTreeMap.get("keyId");
                               int keyId=0;
                               if(keyIds!=null){
                                   keyId=((Double)keyIds).intValue();
                               }
                               Object pids = linkedTreeMap.get("pid");
                               int pid=0;
                               if(pids!=null){
                                   pid=((Double)pids).intValue();
                               }
                               // The dates, position flags, coordinates, type and address all stay
                               // strings, passed through unparsed. An absent key leaves null.
                               String vins = (String) linkedTreeMap.get("vin");
                               String warnDate = (String) linkedTreeMap.get("warnDate");
                               String positionState = (String) linkedTreeMap.get("positionState");
                               String latflags = (String) linkedTreeMap.get("latflag");
                               String lonflags = (String) linkedTreeMap.get("lonflag");
                               String latitudes = (String) linkedTreeMap.get("latitude");
                               String longitudes = (String) linkedTreeMap.get("longitude");
                               String types = (String) linkedTreeMap.get("type");
                               String formattedAddress = (String) linkedTreeMap.get("formattedAddress");
                               // Constructor order is keyId, pid, vin, warnDate, positionState,
                               // latflag, lonflag, latitude, longitude, type, formattedAddress.
                               // latitude and longitude are adjacent Strings, so swapping them
                               // would still compile.
                               ResAlarm resAlarm=new ResAlarm(keyId,pid,vins,warnDate,
                                       positionState,latflags,lonflags,latitudes,
                                       longitudes,types,formattedAddress);
                               ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                                   @Override
                                   public void run(MinanHomeView view) {
                                       view.hidePrb();
                                       view.getLastWarnInfoByVinSuccess(resAlarm);
                                   }
                               });
                           } else {
                               // With null data, progress is cleared and
                               // getLastWarnInfoByVinSuccess is not called.
                               ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                                   @Override
                                   public void run(MinanHomeView view) {
                                       view.hidePrb();
                                   }
                               });
                           }

                    }
                    // A status error clears progress and shows the message.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);

                            }
                        });
                    }
                    // Non-success HTTP code only clears progress.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                    // Transport failure only clears progress.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    //车辆控制结果查询
    public void vehicleControlPoll(String appVersion, String businessId,String vin,final int control){

        // Fetches control results for vin without raising progress. Its status-error path does
        // call hidePrb, which can clear the indicator that start, light and atmosphereLight leave
        // showing on success.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .vehicleControlPoll(appVersion,businessId,vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                         // If the data is null, nothing reaches the view: neither
                         // vehicleControlPollSuccess nor vehicleControlPollFailed is called.
                         LinkedTreeMap linkedTreeMap = (LinkedTreeMap) body.data;
                         if(linkedTreeMap!=null){
                                 // Nine strings, a result, a status and fault info for each of
                                 // start, light and ambient light. All are read as String and are
                                 // null when absent.
                                 String startResult= (String) linkedTreeMap.get("startResult");
                                 String  startStatus= (String) linkedTreeMap.get("startStatus");
                                 String startFaultInfo= (String) linkedTreeMap.get("startFaultInfo");
                                 String lightResult = (String) linkedTreeMap.get("lightResult");
                                 String lightStatus= (String) linkedTreeMap.get("lightStatus");
                                 String lightFaultInfo= (String) linkedTreeMap.get("lightFaultInfo");
                                 String atmosphereLightResult = (String) linkedTreeMap.get("atmosphereLightResult");
                                 String atmosphereLightStatus= (String) linkedTreeMap.get("atmosphereLightStatus");
                                 String atmosphereLightFaultInfo = (String) linkedTreeMap.get("atmosphereLightFaultInfo");
                                 // Constructor order groups the fields by control: start, then
                                 // light, then ambient light, each as result, status, fault info.
                                 ResPoll  resPoll=new ResPoll(startResult,startStatus,startFaultInfo,
                                         lightResult,lightStatus,lightFaultInfo,atmosphereLightResult,
                                         atmosphereLightStatus,atmosphereLightFaultInfo);
                                 // control is captured from the caller and returned with the
                                 // results. A poll made with control 2 delivers
                                 // vehicleControlPollSuccess(resPoll, 2).
                                 ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                                     @Override
                                     public void run(MinanHomeView view) {
                                         view.vehicleControlPollSuccess(resPoll,control);
                                     }
                                 });
                         }
                    }
                    // A status error is the only path here that clears progress and shows a
                    // message before reporting vehicleControlPollFailed.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                  view.hidePrb();
                                  view.showMsg(errorMsg);
                                  view.vehicleControlPollFailed();
                            }
                        });

                    }
                    // A non-success HTTP code reports vehicleControlPollFailed without clearing
                    // progress or showing a message.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.vehicleControlPollFailed();
                            }
                        });
                    }
                    // A transport failure is handled like the HTTP-code case: only
                    // vehicleControlPollFailed is called.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.vehicleControlPollFailed();
                            }
                        });
                    }
                });
    }

    //获取当前车里程
    public void getTotalJournet(String vin){

        // Loads the vehicle's cumulative driving totals for vin. Progress is shown here and
        // cleared on every path.
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getTotalJournet(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // Unlike the other methods, the reply is parsed inside run. The map is
                        // read only when ifViewAttached executes this callback.
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) body.data;
                                // Null data clears progress and returns before any field is read.
                                if (linkedTreeMap == null) {
                                    view.hidePrb();
                                    return;
                                }
                                // totalViewTime, the three speeds and totalDistance below are kept
                                // as doubles, defaulting to 0.0.
                                Object totalViewTimes = linkedTreeMap.get("totalViewTime");
                                double totalViewTime=0.00;
                                if(totalViewTimes!=null){
                                    totalViewTime=((Double)totalViewTimes).doubleValue();
                                }

                                Object minSpeeds = linkedTreeMap.get("minSpeed");
                                double minSpeed=0.00;
                                if(minSpeeds!=null){
                                    minSpeed=((Double)minSpeeds).doubleValue();
                                }

                                Object maxSpeeds = linkedTreeMap.get("maxSpeed");
                                double maxSpeed=0.00;
                                if(maxSpeeds!=null){
                                    maxSpeed=((Double)maxSpeeds).doubleValue();
                                }

                                Object averageSpeeds = linkedTreeMap.get("averageSpeed");
                                double averageSpeed=0.00;
                                if(averageSpeeds!=null){
                                    averageSpeed=((Double)averageSpeeds).doubleValue();
                                }


                                Object totalDistances = linkedTreeMap.get("totalDistance");
                                double totalDistance=0.00;
                                if(totalDistances!=null){
                                    totalDistance=((Double)totalDistances).doubleValue();
                                }

                                // totalTime and count are truncated to int, so 42.0 becomes 42.
                                Object totalTimes = linkedTreeMap.get("totalTime");
                                int totalTime=0;
                                if(totalTimes!=null){
                                    totalTime=((Double)totalTimes).intValue();
                                }

                                Object counts = linkedTreeMap.get("count");
                                int count=0;
                                if(counts!=null){
                                    count=((Double)counts).intValue();
                                }
                                // updateTime is a string and is null when absent.
                                String updateTime = (String) linkedTreeMap.get("updateTime");
                                // This local vin shadows the method parameter vin. The model gets
                                // the vin from the reply, which is null if the reply omits it, not
                                // the vin that was requested.
                                String  vin= (String) linkedTreeMap.get("vin");

                                // Constructor order differs from the reading order above: vin,
                                // count, totalDistance, totalTime, averageSpeed, maxSpeed,
                                // minSpeed, updateTime, totalViewTime.
                                ResAllRideDetail resAllRideDetail=new ResAllRideDetail(vin, count, totalDistance,
                                        totalTime, averageSpeed, maxSpeed,minSpeed, updateTime, totalViewTime);
                                // Progress is cleared in the same run that delivers the totals.
                                view.hidePrb();
                                view.getTotalJournetSuccess(resAllRideDetail);
                            }
                        });
                    }
                    // A status error clears progress and shows the message.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg=body.msg;
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }
                    // Non-success HTTP code only clears progress.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                    // Transport failure only clears progress.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    //获取当前定位
    public void getCurrentPosition(String vin, final int type) {
        // Loads the vehicle's current position. type is not sent to the server: it is captured and
        // returned unchanged with the location.
        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
            @Override
            public void run(MinanHomeView view) {
                view.showPrb();
            }
        });
        // Only vin reaches HomeService.getCurrentPosition.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getCurrentPosition(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) body.data;
                        // With null data, progress is cleared and the method returns without
                        // calling getCurrentPositionSuccess.
                        if(linkedTreeMap==null){
                            ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                                @Override
                                public void run(MinanHomeView view) {
                                    view.hidePrb();
                                }
                            });
                            return;
                        }
                        // All eight fields, coordinates included, are read as strings and are null
                        // when absent.
                        String  positionName= (String) linkedTreeMap.get("positionName");
                        String  vins= (String) linkedTreeMap.get("vin");
                        String  positioningState= (String) linkedTreeMap.get("positioningState");
                        String  latflag= (String) linkedTreeMap.get("latflag");
                        String  lonflag= (String) linkedTreeMap.get("lonflag");
                        String  currentTime= (String) linkedTreeMap.get("currentTime");
                        String  longitudes= (String) linkedTreeMap.get("longitude");
                        String  latitudes= (String) linkedTreeMap.get("latitude");
                        // Constructor order is positionName, vin, positioningState, latflag,
                        // lonflag, currentTime, longitude, latitude. Here longitude comes before
                        // latitude, the reverse of ResAlarm above.
                        ResLocation resLocation= new ResLocation(positionName,vins, positioningState,
                                latflag, lonflag,currentTime, longitudes, latitudes);

                        // A request made with type 1 ends in
                        // getCurrentPositionSuccess(resLocation, 1), after progress is cleared.
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.getCurrentPositionSuccess(resLocation,type);
                            }
                        });
                    }

                    // A status error clears progress and shows the server's message.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }


                    // Non-success HTTP code only clears progress.
                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    // Transport failure only clears progress, with no message or failure callback.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MinanHomeView>() {
                            @Override
                            public void run(MinanHomeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

}
