/*
 * Handles the password screen's three flows: requesting a change code, changing the password with
 * the old one, and resetting it with a verification code. Each method shows the view's progress
 * indicator, obtains an UpdatePasswordService proxy for the base URL in UrlConfig, and enqueues
 * the call with a RetrofitCallBack. Every hook runs the superclass handling first and then,
 * through ifViewAttached, hides the progress indicator before reporting the outcome. Status errors
 * surface the server's msg text through showMsg. HTTP-code and failure hooks call a failure method
 * that carries no message.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.reqService.UpdatePasswordService;
import com.ixrolix.minan.viewback.UpdatePasswordView;

import retrofit2.Call;

/**
 * The class declares no fields. Each call creates its own proxy and callback, so this class holds
 * nothing between requests beyond whatever BasePresenter keeps.
 */
@SuppressWarnings("unchecked")
public class UpdatePasswordPresenter extends BasePresenter<UpdatePasswordView> {


    //获取更改码
    public void sendUpdateCode(String appVersion, String businessId, String phone){
        // The indicator is shown first so that each hook below has an indicator to hide.
        ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
            @Override
            public void run(UpdatePasswordView view) {
                view.showPrb();
            }
        });
        // The code request uses getService, whereas both password-changing calls below use
        // getHeadService.
        Call<ResponseBody<Object>> call = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(),UpdatePasswordService.class)
                .sendUpdateCode(appVersion,businessId,phone);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        // body.data is cast to String, so the server must send the code as a JSON
                        // string or null; a JSON object would arrive as a LinkedTreeMap and the
                        // cast would throw.
                        view.codeSuccess((String) body.data);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // body is a final parameter, so run reads body.msg only when it executes rather
                // than capturing it up front.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        view.showMsg(body.msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                // Like onFailure, this hook reports codeFailed without any message text.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        view.codeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        view.codeFailed();
                    }
                });
            }
        });
    }
    //修改密码
    public void updatePassword(String appVersion, String businessId, String oldPassword, String password, int userId){
            ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                @Override
                public void run(UpdatePasswordView view) {
                    view.showPrb();
                }
            });
        // The request carries the numeric userId along with the old and new passwords, in that
        // parameter order, through a getHeadService proxy.
        Call<ResponseBody<Object>> call = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(),UpdatePasswordService.class)
                .updatePassword(appVersion,businessId,oldPassword,password,userId);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        // The response data is ignored, so only the fact that onSuccess was
                        // reached is reported to the view.
                        view.updatePasswordSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        // The indicator is hidden before the server's message is shown.
                        view.showMsg(body.msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        // The HTTP-code and failure hooks share updatePasswordFailed, which
                        // carries no message.
                        view.updatePasswordFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        view.updatePasswordFailed();
                    }
                });
            }
        });
    }
    //通过验证码修改密码
    public void updatePasswordByCode(String appVersion, String businessId, String code, String deviceId, String mobileManufacturers,
                                   String mobileModel, String password,String phone,
                                   String systemVersion, String type, String unionId, String idCard){
            ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                @Override
                public void run(UpdatePasswordView view) {
                    view.showPrb();
                }
            });
        // Twelve values are forwarded in this order: appVersion, businessId, code, deviceId,
        // manufacturer, model, password, phone, systemVersion, type, unionId, idCard. The phone
        // and code identify the user here instead of a userId and old password.
        Call<ResponseBody<Object>> call = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(),UpdatePasswordService.class)
                .updatePasswordByCode(appVersion,businessId,code,deviceId,mobileManufacturers,mobileModel,password,phone,systemVersion,type,unionId,idCard);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        // Success reuses updatePasswordSuccess, so the view cannot tell this flow
                        // from the old-password flow by the callback alone.
                        view.updatePasswordSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        // As in the other flows, the server's msg is read from the final body only
                        // when run executes.
                        view.showMsg(body.msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        // Both non-status failures end in updatePasswordFailed without text,
                        // matching the old-password flow.
                        view.updatePasswordFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                    @Override
                    public void run(UpdatePasswordView view) {
                        view.hidePrb();
                        view.updatePasswordFailed();
                    }
                });
            }
        });
    }

}
