/*
 * Sends address create, delete and update requests for the current user and reports each outcome
 * to the AddAddressView. Each method follows the same sequence. It shows the progress indicator
 * through ifViewAttached, builds the service with getHeadService on the configured base URL and
 * enqueues the call. In each of the four RetrofitCallBack outcomes it then hides the indicator
 * before telling the view what happened. Success maps to a method-specific success callback, a
 * server status error shows the server's msg text, and HTTP-code or transport failures map to the
 * method-specific failed callback. No state is kept between calls, so requests may overlap and
 * each one reports on its own.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.reqService.AddAddressService;
import com.ixrolix.minan.viewback.AddAddressView;

import retrofit2.Call;

public class AddAddressPresenter extends BasePresenter<AddAddressView> {

    /**
     * The parameter order differs from the service call below. The request sends id, then the
     * stored userId, then isDefault ahead of the text fields, so adding or moving a parameter must
     * be matched in both places.
     */
    public void addAddress(int id, String name, String phone, String region, String address,
                           String remarks, int isDefault) {
        // The user id is read from the InitDatas singleton at call time rather than passed in by
        // the caller.
        int userId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
            @Override
            public void run(AddAddressView view) {
                view.showPrb();
            }
        });
        // Building the service on each call picks up the current base URL from UrlConfig.
        // Arguments go out in the service's order: id, userId, isDefault, name, phone, region,
        // address, remarks.
        Call<ResponseBody<Object>> call = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(),
                AddAddressService.class).addressAdd(id, userId, isDefault, name, phone, region,
                address, remarks);
        // enqueue returns at once; the view updates below happen later, when RetrofitCallBack
        // dispatches one of its outcome methods.
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                    @Override
                    public void run(AddAddressView view) {
                        view.hidePrb();
                        view.addAddressSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> response) {
                // A status error keeps the base class handling first, then shows the server's msg
                // instead of calling addAddressFailed, so the view gets no failed signal on this
                // path.
                super.onResponseStatusError(call, response);
                ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                    // The message is copied into a field when the callback object is built, so run
                    // shows the text from this particular response.
                    final String errorMsg = response.msg;

                    @Override
                    public void run(AddAddressView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                // Non-success HTTP codes and the transport failure below get the same view
                // reaction: progress is hidden, then addAddressFailed is called.
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                    @Override
                    public void run(AddAddressView view) {
                        view.hidePrb();
                        view.addAddressFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                    @Override
                    public void run(AddAddressView view) {
                        view.hidePrb();
                        view.addAddressFailed();
                    }
                });
            }
        });
    }

    /**
     * Deletion sends only the address id; unlike add and update, it does not read the user id.
     */
    public void deleteAddress(int id) {
        ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
            @Override
            public void run(AddAddressView view) {
                view.showPrb();
            }
        });
        Call<ResponseBody<Object>> call = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(),
                AddAddressService.class).addressDelete(id);
        // The outcome handling mirrors addAddress, with deleteAddressSuccess and
        // deleteAddressFailed as the method-specific callbacks and the server msg shown on status
        // errors.
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                    @Override
                    public void run(AddAddressView view) {
                        view.hidePrb();
                        view.deleteAddressSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> response) {
                super.onResponseStatusError(call, response);
                ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                    final String errorMsg = response.msg;

                    @Override
                    public void run(AddAddressView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                    @Override
                    public void run(AddAddressView view) {
                        view.hidePrb();
                        view.deleteAddressFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                    @Override
                    public void run(AddAddressView view) {
                        view.hidePrb();
                        view.deleteAddressFailed();
                    }
                });
            }
        });

    }

    /**
     * Takes the same parameters as addAddress and sends them in the same reordered form to
     * addressUpdate; only the endpoint and the view callbacks differ.
     */
    public void updateAddress(int id,String name,String phone,String region,String address,String remarks,int isDefault){
        int userId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
            @Override
            public void run(AddAddressView view) {
                view.showPrb();
            }
        });

        // The call object is enqueued directly without being kept in a variable, so nothing here
        // can cancel it later.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), AddAddressService.class)
                .addressUpdate(id,userId,isDefault,name,phone,region,address,remarks)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                            @Override
                            public void run(AddAddressView view) {
                                view.hidePrb();
                                view.updateAddressSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError (Call<ResponseBody<Object>> call,
                                                          final ResponseBody<Object> response) {
                        // As in the other methods, a status error shows the server message rather
                        // than calling updateAddressFailed.
                        super.onResponseStatusError (call, response);
                        ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                            final String errorMsg = response.msg;

                            @Override
                            public void run(AddAddressView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        // An HTTP-code error and a transport failure both end in
                        // updateAddressFailed, so the view cannot tell them apart.
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                            @Override
                            public void run(AddAddressView view) {
                                view.hidePrb();
                                view.updateAddressFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<AddAddressView>() {
                            @Override
                            public void run(AddAddressView view) {
                                view.hidePrb();
                                view.updateAddressFailed();
                            }
                        });
                    }
                });
    }

}
