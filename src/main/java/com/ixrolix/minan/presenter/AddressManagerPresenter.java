/*
 * Loads one page of the current user's saved addresses and turns the loosely typed response into
 * ResAddress objects for the AddressManagerView. getAddressList shows progress and sends the user
 * id with the requested page and page size. On success it walks the records list of the response
 * map and converts each entry field by field. Server status errors show the returned message,
 * while HTTP-code and transport failures report getAddressListFailed. Every outcome hides the
 * progress indicator.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResAddress;
import com.ixrolix.minan.reqService.AddressManagerService;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.viewback.AddressManagerView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AddressManagerPresenter extends BasePresenter<AddressManagerView> {

    /**
     * page and pageSize are forwarded as given, with no range checks here; the user id comes from
     * InitDatas at call time.
     */
    public void getAddressList(int page,int pageSize){
        int userId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<AddressManagerView>() {
            @Override
            public void run(AddressManagerView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(),
                AddressManagerService.class).getAddressList(userId,page,pageSize)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The data arrives as Gson's generic LinkedTreeMap because the response
                        // type is Object, so fields are read by key instead of through a typed
                        // model.
                        LinkedTreeMap map = (LinkedTreeMap) response.data;
                        // With no data object, the view only has its progress hidden; neither the
                        // success nor the failed callback is called.
                        if (map != null) {
                            // The records key is expected to hold a list of maps. An empty list
                            // still reaches getAddressListSuccess, with an empty result.
                            ArrayList recordsBeanList_ = (ArrayList) map.get("records");
                            final List<ResAddress> recordsBeanList = new ArrayList<>();
                            for (int i=0;i<recordsBeanList_.size(); i++) {
                                LinkedTreeMap map_ = (LinkedTreeMap) recordsBeanList_.get(i);
                                // Gson stores every JSON number as a Double when decoding into
                                // untyped maps, so numbers are cast to Double and truncated with
                                // intValue. For example, 1.0 becomes 1, and a missing key leaves
                                // the value at 0.
                                Object isDefault_ = map_.get("isDefault");
                                int isDefault = 0;
                                if (isDefault_ != null) {
                                    isDefault = ((Double)isDefault_).intValue();
                                }
                                Object accountId_ = map_.get("accountId");
                                int accountId = 0;
                                if (accountId_ != null) {
                                    accountId = ((Double)accountId_).intValue();
                                }
                                Object id_ = map_.get("id");
                                int id = 0;
                                if (id_ != null) {
                                    id = ((Double)id_).intValue();
                                }
                                // Text fields are cast straight to String and stay null when the
                                // key is absent.
                                String name = (String) map_.get("name");
                                String phone = (String) map_.get("phone");
                                String region = (String) map_.get("region");
                                String address = (String) map_.get("address");
                                String remarks = (String) map_.get("remarks");

                                // Arguments follow the ResAddress constructor order (id,
                                // accountId, then the text fields, then isDefault), which differs
                                // from the order the fields are read above.
                                ResAddress resAddress = new ResAddress(id,accountId,name,
                                        phone,region,address,remarks,isDefault);
                                recordsBeanList.add(resAddress);
                            }
                            ifViewAttached(new ExecuteViewCallback<AddressManagerView>() {
                                @Override
                                public void run(AddressManagerView view) {
                                    // The list is delivered before hidePrb, the reverse of the
                                    // order used in the error paths.
                                    view.getAddressListSuccess(recordsBeanList);
                                    view.hidePrb();
                                    LogSimba.E("hidePrb");
                                }
                            });

                        } else {
                            ifViewAttached(new ExecuteViewCallback<AddressManagerView>() {
                                @Override
                                public void run(AddressManagerView view) {
                                    view.hidePrb();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponseStatusError (Call<ResponseBody<Object>> call,
                                                          final ResponseBody<Object> response) {
                        super.onResponseStatusError (call, response);
                        ifViewAttached(new ExecuteViewCallback<AddressManagerView>() {
                            // The server message is captured into a field when the callback object
                            // is created.
                            final String errorMsg = response.msg;

                            @Override
                            public void run(AddressManagerView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        // An HTTP-code error and a transport failure both end in
                        // getAddressListFailed after hiding progress.
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<AddressManagerView>() {
                            @Override
                            public void run(AddressManagerView view) {
                                view.hidePrb();
                                view.getAddressListFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<AddressManagerView>() {
                            @Override
                            public void run(AddressManagerView view) {
                                view.hidePrb();
                                view.getAddressListFailed();
                            }
                        });
                    }
                });
    }

}
