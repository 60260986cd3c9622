/*
 * Presenter for the account screen behind MeView. It sends account requests: profile, bound
 * vehicles, vehicle unbind, logout, daily sign-in, vehicle button status and union-id unbind. Each
 * method builds a Retrofit service from the current base URL, enqueues one call, and answers the
 * view from the callback branches through ifViewAttached. Untyped Gson maps in the responses are
 * unpacked field by field into ResMe, ResVehicleInfo and ResButtonStatus before they reach the
 * view. The user id shared through the InitDatas singleton is read at call time; only
 * getAppAccount and getListByAccountId stop early when it is zero.
 */
package com.ixrolix.minan.presenter;

import android.text.TextUtils;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResButtonStatus;
import com.ixrolix.minan.model.res.ResMe;
import com.ixrolix.minan.model.res.ResVehicleInfo;
import com.ixrolix.minan.reqService.HomeVehicleService;
import com.ixrolix.minan.reqService.MeService;
import com.ixrolix.minan.viewback.MeView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The class has no fields of its own. Every request reads the base URL from UrlConfig and, where
 * needed, the user id from InitDatas when the method runs, so a change to either applies from the
 * next call on.
 */
public class MePresenter extends BasePresenter<MeView> {
    /**
     * Loads the current user's profile and turns the map in body.data into a ResMe for meSccess.
     * This method never calls showPrb, yet every outcome below calls hidePrb.
     */
    public void getAppAccount() {
        int userId = InitDatas.getInstance().getUserId();
        // A user id of zero is taken to mean no logged-in user; the method returns before any
        // request is built or any view method runs.
        if (userId == 0)return;
        // The service proxy is created again on every call from the base URL current at that
        // moment; getAppAccount(userId) only builds the Call, and nothing is sent until enqueue.
        Call<ResponseBody<Object>> appAccount = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class)
                .getAppAccount(userId);
        // enqueue returns at once and the request runs in the background; with Retrofit's Android
        // defaults the callback methods below run on the main thread, which is why they can touch
        // the view directly.
        appAccount.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // With Object as the target type, Gson turns a JSON object into a LinkedTreeMap
                // with String keys. If data came back as an array or a plain value, this cast
                // would throw ClassCastException; a null data skips the whole branch, and then no
                // view method is called.
                LinkedTreeMap mApp = (LinkedTreeMap<String, Object>) body.data;
                if (mApp != null) {
                    // Gson stores every JSON number as a Double when the target is Object, so
                    // numeric fields are cast to Double and cut to int with intValue, e.g. 42.0
                    // gives 42. A missing or null key keeps the default 0.
                    Object id = mApp.get("id");
                    int id_ = 0;
                    if (id != null) {
                        Double id_D = (Double) id;
                        id_ = id_D.intValue();
                    }
                    // String fields are cast directly. An absent key yields null, which goes into
                    // ResMe as is, and a value that is not a JSON string would throw
                    // ClassCastException here.
                    String username = (String) mApp.get("username");
                    String password = (String) mApp.get("password");
                    String phone = (String) mApp.get("phone");
                    String unionId = (String) mApp.get("unionId");
                    Object sex = mApp.get("sex");
                    int sex_ = 0;
                    if (sex != null) {
                        Double sex_D = (Double) sex;
                        sex_ = sex_D.intValue();
                    }
                    String icon = (String) mApp.get("icon");
                    String createdTime = (String) mApp.get("createdTime");
                    String unionName = (String) mApp.get("unionName");
                    String level = (String) mApp.get("level");
                    String stage = (String) mApp.get("stage");
                    boolean todayIsSign = false;
                    // A JSON boolean arrives as Boolean and is unboxed into the primitive; a
                    // missing or null key leaves false.
                    if (mApp.get("todayIsSign") != null) todayIsSign = (boolean) mApp.get("todayIsSign");
                    // The counters from here down take the same Double-to-int path. intValue
                    // truncates toward zero, so 12.9 becomes 12, and a value beyond int range is
                    // clamped to Integer.MAX_VALUE by Java's narrowing rules.
                    Object signDays = mApp.get("signDays");
                    int signDays_ = 0;
                    if (signDays != null){
                        Double signDays_D = (Double) signDays;
                        signDays_ = signDays_D.intValue();
                    }
                    Object useScore = mApp.get("useScore");
                    int useScore_ = 0;
                    if (useScore != null){
                        Double useScore_D = (Double) useScore;
                        useScore_ = useScore_D.intValue();
                    }
                    Object score = mApp.get("score");
                    int score_ = 0;
                    if (score != null){
                        Double score_D = (Double) score;
                        score_ = score_D.intValue();
                    }
                    Object experienceCounts = mApp.get("experienceCounts");
                    int experienceCounts_ = 0;
                    if (experienceCounts != null){
                        Double experienceCounts_D = (Double) experienceCounts;
                        experienceCounts_ = experienceCounts_D.intValue();
                    }
                    Object likeCounts = mApp.get("likeCounts");
                    int likeCounts_ = 0;
                    if (likeCounts != null){
                        Double likeCounts_D = (Double) likeCounts;
                        likeCounts_ = likeCounts_D.intValue();
                    }
                    String birthday = (String) mApp.get("birthday");

                    // The constructor order differs from the read order above: after unionName
                    // come likeCounts, experienceCounts, score, useScore and signDays. A change to
                    // ResMe's parameter list must keep this call in step. resMe is final so the
                    // anonymous callback below can capture it.
                    final ResMe resMe = new ResMe(id_,username,password,phone,unionId,String.valueOf(sex_),
                            icon,createdTime,unionName,likeCounts_,experienceCounts_,score_,
                            useScore_,signDays_,level,stage,todayIsSign,birthday);

                    // The view is told only after the whole map has been unpacked; any cast
                    // exception above stops this callback before hidePrb runs.
                    ifViewAttached(new ExecuteViewCallback<MeView>() {
                        @Override
                        public void run(MeView view) {
                            view.hidePrb();
                            if (resMe != null)view.meSccess(resMe);
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        // TextUtils.equals accepts null on either side, so a body with no code
                        // falls through to the message branch rather than throwing.
                        if (TextUtils.equals(body.code, "401")){
                            ifViewAttached(new ExecuteViewCallback<MeView>() {
                                @Override
                                public void run(MeView view) {
                                    view.showUnlogin();
                                }
                            });
                        }else ifViewAttached(new ExecuteViewCallback<MeView>() {
                            // The message is copied into a field when this anonymous object is
                            // created, so run shows the text body held at that moment.
                            private String errorMsg = body.msg;
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }
                });
            }

            // The base class handles the HTTP code first; the view then only gets hidePrb and
            // meFailed, and the numeric code is not passed on.
            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.meFailed();
                    }
                });
            }

            // onFailure follows the Retrofit callback signature. The Throwable goes to the base
            // class only, and the view sees the same meFailed as for an HTTP code error.
            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.meFailed();
                    }
                });
            }
        });
    }

    /**
     * Fetches every vehicle bound to the current account. The caller's resVehicleInfo is not read
     * here; it is handed back unchanged with the fetched list in getVehicleInfoByAccountIdSuccess.
     */
    public void getListByAccountId(final ResVehicleInfo resVehicleInfo) {
        final int userId = InitDatas.getInstance().getUserId();
        // The zero-id check comes before showPrb, so no progress indicator is shown for a missing
        // user.
        if (userId == 0)return;
        // showPrb is issued before the request so that each of the four callbacks below can close
        // it with hidePrb.
        ifViewAttached(new ExecuteViewCallback<MeView>() {
            @Override
            public void run(MeView view) {
                view.showPrb();
            }
        });
        Call<ResponseBody<Object>> listByAccountId = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeVehicleService.class)
                .getListByAccountId(userId);
        listByAccountId.enqueue(new RetrofitCallBack<Object>() {
            // The list belongs to this callback object, so each call to the method starts from a
            // new empty list. Only onSuccess adds to it.
            private ArrayList<ResVehicleInfo> resVehicleInfos = new ArrayList<>();
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // A JSON array under an Object target becomes an ArrayList whose elements are
                // LinkedTreeMaps. If data is null, the loop is skipped and the view still receives
                // an empty list.
                ArrayList<LinkedTreeMap> mArrays = (ArrayList<LinkedTreeMap>) body.data;
                if (mArrays != null){
                    // Each element becomes one ResVehicleInfo in the same order as the server
                    // array. The numeric fields id, accountId, type, isAlarm and isDefault go
                    // through Double to int, e.g. type 2.0 gives 2, and any missing one is 0.
                    for (int i = 0;i<mArrays.size();i++){
                        LinkedTreeMap mUser = mArrays.get(i);
                        Double id_D = null;
                        Object id = mUser.get("id");
                        int id_ = 0;
                        if (id != null){
                            id_D = (Double) id;
                            id_ = id_D.intValue();
                        }
                        Double accountId_D = null;
                        Object accountId = mUser.get("accountId");
                        int accountId_ = 0;
                        if (accountId != null){
                            accountId_D = (Double) accountId;
                            accountId_ = accountId_D.intValue();
                        }
                        // vin and the other string fields are read by direct cast; a missing key
                        // gives null in the built object.
                        String vin = (String) mUser.get("vin");
                        Double type_D = null;
                        Object type = mUser.get("type");
                        int type_ = 0;
                        if (type != null){
                            type_D = (Double) type;
                            type_ = type_D.intValue();
                        }
                        Double isAlarm_D = null;
                        Object isAlarm = mUser.get("isAlarm");
                        int isAlarm_ = 0;
                        if (isAlarm != null){
                            isAlarm_D = (Double) isAlarm;
                            isAlarm_ = isAlarm_D.intValue();
                        }
                        String blueMac = (String) mUser.get("blueMac");
                        String blueName = (String) mUser.get("blueName");
                        String bluePassword = (String) mUser.get("bluePassword");
                        String startTime = (String) mUser.get("startTime");
                        String endTime = (String) mUser.get("endTime");
                        String vehicleName = (String) mUser.get("vehicleName");
                        String timId = (String) mUser.get("timId");
                        String carName = (String) mUser.get("carName");

                        String alreadyUsedTime = (String) mUser.get("alreadyUsedTime");
                        String idCard = (String) mUser.get("idCard");
                        Double isDefault_D = null;
                        Object isDefault = mUser.get("isDefault");
                        int isDefault_ = 0;
                        if (isDefault != null){
                            isDefault_D = (Double) isDefault;
                            isDefault_ = isDefault_D.intValue();
                        }

                        // The arguments follow ResVehicleInfo's constructor order, not the read
                        // order: vin sits between id and accountId, and type and isAlarm come
                        // after the Bluetooth and time fields. isDefault is boxed with
                        // Integer.valueOf, so a missing value arrives as Integer 0.
                        ResVehicleInfo vehicleInfo = new ResVehicleInfo(id_,vin,accountId_,blueMac,blueName,bluePassword,startTime,endTime,type_,isAlarm_,vehicleName,timId,carName,alreadyUsedTime,idCard,Integer.valueOf(isDefault_));
                        resVehicleInfos.add(vehicleInfo);
                    }
                }
                // This runs after the loop whether or not data was null, so the view always gets a
                // list, possibly empty, plus the original argument.
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.getVehicleInfoByAccountIdSuccess(resVehicleInfos,resVehicleInfo);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    private String errorMsg = body.msg;
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }

    /**
     * Unbinds the vehicle identified by resVehicleInfo's vin. accountId and type come from the
     * caller, not from InitDatas. resVehicleInfo must not be null, since getVin is called on it
     * while the request is built, after showPrb has already run.
     */
    public void unBindVehicle(final ResVehicleInfo resVehicleInfo,int accountId,int type) {
        ifViewAttached(new ExecuteViewCallback<MeView>() {
            @Override
            public void run(MeView view) {
                view.showPrb();
            }
        });
        Call<ResponseBody<Object>> integerCall = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class)
                .unBindVehicle(resVehicleInfo.getVin(),accountId,type);
        integerCall.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // The response data is ignored; success is reported by handing back the same
                // resVehicleInfo object the caller passed in.
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.unBindVehicleSuccess(resVehicleInfo);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // This handler and the ones in getVccButtonStatus and unBindUnionId call the base
                // class first; the handlers in getAppAccount, getListByAccountId, logout and sign
                // do not.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    private String errorMsg = body.msg;
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }

    /**
     * Logs out on the server. The request takes no parameters, so no user id is read. On success,
     * logoutSuccess follows hidePrb.
     */
    public void logout() {
        ifViewAttached(new ExecuteViewCallback<MeView>() {
            @Override
            public void run(MeView view) {
                view.showPrb();
            }
        });
        Call<ResponseBody<Object>> logout = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class)
                .logout();
        logout.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.logoutSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // A "401" code ends in showUnlogin, and any other code shows body.msg. Both
                // branches close the progress indicator first.
                if (TextUtils.equals(body.code, "401")) {
                    ifViewAttached(new ExecuteViewCallback<MeView>() {
                        @Override
                        public void run(MeView view) {
                            view.hidePrb();
                            view.showUnlogin();
                        }
                    });
                }else ifViewAttached(new ExecuteViewCallback<MeView>() {
                    private String errorMsg = body.msg;
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }

    /**
     * Sends the daily sign-in for the current account. Unlike getAppAccount, there is no zero-id
     * guard, so an id of 0 is sent as is.
     */
    public void sign() {
        int accountId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<MeView>() {
            @Override
            public void run(MeView view) {
                view.showPrb();
            }
        });
        Call<ResponseBody<Object>> integerCall = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class)
                .sign(accountId);
        integerCall.enqueue(new RetrofitCallBack<Object>() {

            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.singInSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // On this path the view gets singInFailed followed by the message. Within this
                // method, hidePrb is called only from onSuccess.
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    private String errorMsg = body.msg;
                    @Override
                    public void run(MeView view) {
                        view.singInFailed();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.singInFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.singInFailed();
                    }
                });
            }
        });
    }

    /**
     * Queries the control button status for the vehicle with resVehicleInfo's vin. This method
     * neither shows nor hides progress. The result goes to the view paired with the same
     * resVehicleInfo.
     */
    public void getVccButtonStatus(final ResVehicleInfo resVehicleInfo, int position) {
        Call<ResponseBody<Object>> vccButtonStatus = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class)
                .getVccButtonStatus(resVehicleInfo.getVin());
        vccButtonStatus.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // data must be a JSON object. When it is null, the view gets no callback at all
                // from this success path.
                LinkedTreeMap mStaus = (LinkedTreeMap) body.data;
                if (mStaus != null){
                    // Nine numeric status fields are read the same way, each Double cut to int
                    // with 0 for a missing key; for example, ambientLightColor 3.0 gives 3 and an
                    // absent alarmStatus gives 0.
                    Double vehicleType_D = null;
                    Object vehicleType = mStaus.get("vehicleType");
                    int vehicleType_ = 0;
                    if (vehicleType != null) {
                        vehicleType_D = (Double) vehicleType;
                        vehicleType_ = vehicleType_D.intValue();
                    }
                    Double runingStatus_D = null;
                    Object runingStatus = mStaus.get("runingStatus");
                    int runingStatus_ = 0;
                    if (runingStatus != null) {
                        runingStatus_D = (Double) runingStatus;
                        runingStatus_ = runingStatus_D.intValue();
                    }
                    Double headLight_D = null;
                    Object headLight = mStaus.get("headLight");
                    int headLight_ = 0;
                    if (headLight != null) {
                        headLight_D = (Double) headLight;
                        headLight_ = headLight_D.intValue();
                    }
                    Double headLightStatus_D = null;
                    Object headLightStatus = mStaus.get("headLightStatus");
                    int headLightStatus_ = 0;
                    if (headLightStatus != null) {
                        headLightStatus_D = (Double) headLightStatus;
                        headLightStatus_ = headLightStatus_D.intValue();
                    }
                    Double ambientLight_D = null;
                    Object ambientLight = mStaus.get("ambientLight");
                    int ambientLight_ = 0;
                    if (ambientLight != null) {
                        ambientLight_D = (Double) ambientLight;
                        ambientLight_ = ambientLight_D.intValue();
                    }
                    Double ambientLightStatus_D = null;
                    Object ambientLightStatus = mStaus.get("ambientLightStatus");
                    int ambientLightStatus_ = 0;
                    if (ambientLightStatus != null) {
                        ambientLightStatus_D = (Double) ambientLightStatus;
                        ambientLightStatus_ = ambientLightStatus_D.intValue();
                    }
                    Double ambientLightColor_D = null;
                    Object ambientLightColor = mStaus.get("ambientLightColor");
                    int ambientLightColor_ = 0;
                    if (ambientLightColor != null) {
                        ambientLightColor_D = (Double) ambientLightColor;
                        ambientLightColor_ = ambientLightColor_D.intValue();
                    }
                    Double alarmStatus_D = null;
                    Object alarmStatus = mStaus.get("alarmStatus");
                    int alarmStatus_ = 0;
                    if (alarmStatus != null) {
                        alarmStatus_D = (Double) alarmStatus;
                        alarmStatus_ = alarmStatus_D.intValue();
                    }
                    Double electronicFenceStatus_D = null;
                    Object electronicFenceStatus = mStaus.get("electronicFenceStatus");
                    int electronicFenceStatus_ = 0;
                    if (electronicFenceStatus != null){
                        electronicFenceStatus_D = (Double) electronicFenceStatus;
                        electronicFenceStatus_ = electronicFenceStatus_D.intValue();
                    }
                    // Here the constructor order matches the order in which the fields were read.
                    // The object is final so the view callback can capture it.
                    final ResButtonStatus resButtonStatus = new ResButtonStatus(vehicleType_, runingStatus_, headLight_, headLightStatus_, ambientLight_, ambientLightStatus_, ambientLightColor_, alarmStatus_, electronicFenceStatus_);
                    ifViewAttached(new ExecuteViewCallback<MeView>() {
                        @Override
                        public void run(MeView view) {
                            view.getVccButtonStatusSuccess(resButtonStatus,resVehicleInfo);
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // After the base class handles the error, the view only shows the message; there
                // is no progress indicator to close on this path.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    private String errorMsg = body.msg;
                    @Override
                    public void run(MeView view) {
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                    }
                });
            }
        });
    }

    /**
     * Removes the union id binding from the current account. The id is read from InitDatas without
     * a zero check, and showPrb runs before the request.
     */
    public void unBindUnionId() {
        int accountId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<MeView>() {
            @Override
            public void run(MeView view) {
                view.showPrb();
            }
        });
        Call<ResponseBody<Object>> integerCall = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class)
                .unBindUnionId(accountId);
        integerCall.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        // The response data is ignored; success is reported as a plain
                        // unBindUnionIdSuccess after the progress indicator is hidden.
                        view.unBindUnionIdSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // The base class sees the error first, then the view hides progress and shows
                // body.msg. No 401 branch exists here.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    private String errorMsg = body.msg;
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MeView>() {
                    @Override
                    public void run(MeView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }
}
