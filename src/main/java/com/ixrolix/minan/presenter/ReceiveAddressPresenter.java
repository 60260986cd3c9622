/*
 * Sends four asynchronous requests about receive addresses and goods exchange, and passes each
 * outcome to the attached ReceiveAddressView. Every public method first asks the view to show a
 * progress indicator, then builds a ReceiveAddressService from the current base URL and enqueues
 * the call with a RetrofitCallBack. Each callback updates the view only through ifViewAttached,
 * usually hiding the indicator and then calling a success, message or failure method. Success data
 * arrives as untyped Gson maps: numeric fields are narrowed from Double to int with 0 as the
 * default, and string fields are cast directly. The exchange and list requests read the user id
 * from the shared InitDatas singleton when the method is called.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResAddress;
import com.ixrolix.minan.model.res.ResExchange;
import com.ixrolix.minan.model.res.ResReceiveAddress;
import com.ixrolix.minan.reqService.ReceiveAddressService;
import com.ixrolix.minan.viewback.ReceiveAddressView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Holds no fields of its own, so calls may overlap, and each callback updates the view
 * independently of the others.
 */
public class ReceiveAddressPresenter extends BasePresenter<ReceiveAddressView> {

    /**
     * 保存地址
     * @param addressId
     * @param name
     * @param phone
     * @param region
     * @param address
     * @param remarks
     */
    public void saveAddress(final int addressId, final String name, final String phone, final String region, final String address, final String remarks) {
        // The progress indicator is requested before the request is enqueued, so it is already
        // visible while the call is in flight; with no view attached this step is simply skipped.
        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
            @Override
            public void run(ReceiveAddressView receiveAddressView) {
                receiveAddressView.showPrb();
            }
        });
        // A fresh service proxy is obtained on every call from the base URL that UrlConfig holds
        // at that moment, so a changed base URL takes effect on the next request.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), ReceiveAddressService.class)
                .saveAddress(addressId, name, phone, region, address, remarks).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> responseBody) {
                // The response arrives after the request returns, when the view may already be
                // detached, so every view update goes through ifViewAttached.
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        // Saving needs no returned data, so the success path ignores
                        // responseBody.data and only signals completion.
                        receiveAddressView.saveAddressSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> responseBody) {
                // The base RetrofitCallBack handling runs before the view is updated.
                super.onResponseStatusError(call, responseBody);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    // The server message is copied into a field of the anonymous callback when it
                    // is constructed, so run uses the value taken from this response.
                    final String errorMsg = responseBody.msg;
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        // A status error shows the server's own message, while an HTTP code error
                        // or a transport failure calls the generic saveAddressFailed instead.
                        receiveAddressView.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                // Called for a non-success HTTP status; it reports a plain failure because no
                // business message is available.
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        receiveAddressView.saveAddressFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // Reached when the request could not complete at all, for example on a network
                // error; the view gets the same failure callback as for a bad HTTP code.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        receiveAddressView.saveAddressFailed();
                    }
                });
            }
        });
    }

    /**
     * 查看地址
     * @param id
     */
    public void viewAddress(final int id) {
        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
            @Override
            public void run(ReceiveAddressView receiveAddressView) {
                // Same show-then-enqueue order as saveAddress, so the indicator covers the whole
                // lookup.
                receiveAddressView.showPrb();
            }
        });
        // Requests one address record by id; the parsed record is built inside the view callback,
        // so no parsing happens when no view is attached.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), ReceiveAddressService.class)
                .viewAddress(id).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> responseBody) {
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        // Because the response type is Object, Gson turns the JSON object into a
                        // LinkedTreeMap and every JSON number into a Double. So "goodsId": 12
                        // arrives as 12.0 and becomes 12, and a fractional 3.7 would be truncated
                        // to 3.
                        LinkedTreeMap result = (LinkedTreeMap) responseBody.data;
                        Object goodId = result.get("goodsId");
                        // The 0 default stands in for any missing key, so an absent goodsId and a
                        // goodsId of 0 look the same to the view.
                        int goodsId = 0;
                        if (goodId != null) {
                            goodsId = ((Double) goodId).intValue();
                        }
                        Object status = result.get("status");
                        int sta = 0;
                        if (status != null) {
                            sta = ((Double) status).intValue();
                        }
                        Object useScor = result.get("useScore");
                        int useScore = 0;
                        if (useScor != null) {
                            useScore = ((Double) useScor).intValue();
                        }
                        Object accountId = result.get("accountId");
                        int accId = 0;
                        if (accountId != null) {
                            accId = ((Double) accountId).intValue();
                        }
                        Object sysUserId = result.get("sysUserId");
                        int sysUseId = 0;
                        if (sysUserId != null) {
                            sysUseId = ((Double) sysUserId).intValue();
                        }
                        Object id = result.get("id");
                        int addressId = 0;
                        if (id != null) {
                            addressId = ((Double) id).intValue();
                        }
                        // String fields are cast without a null check, so a missing key yields a
                        // null field in the record rather than an error.
                        String createdTime = (String) result.get("createdTime");
                        String updateTime = (String) result.get("updateTime");
                        String expressNumber = (String) result.get("expressNumber");
                        String expressRemarks = (String) result.get("expressRemarks");
                        String sysUserName = (String) result.get("sysUserName");
                        String name = (String) result.get("name");
                        String phone = (String) result.get("phone");
                        String region = (String) result.get("region");
                        String address = (String) result.get("address");
                        String remarks = (String) result.get("remarks");

                        // The arguments are positional and do not follow the order they were read
                        // in, so any change to the ResReceiveAddress constructor must keep this
                        // list aligned with it.
                        ResReceiveAddress receiveAddress = new ResReceiveAddress(addressId, accId, goodsId, name, phone, region, address, remarks,
                                useScore, sta, createdTime, expressNumber, expressRemarks, sysUserName, updateTime, sysUseId);
                        // The indicator is hidden only after the record has been built, directly
                        // before the result is delivered.
                        receiveAddressView.hidePrb();
                        receiveAddressView.viewAddressSuccess(receiveAddress);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> responseBody) {
                super.onResponseStatusError(call, responseBody);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    final String errorMsg = responseBody.msg;
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        receiveAddressView.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        receiveAddressView.viewAddressFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        receiveAddressView.viewAddressFailed();
                    }
                });
            }
        });
    }

    /**
     * 兑换商品
     * @param goodsId
     * @param name
     * @param phone
     * @param region
     * @param address
     * @param expressRemarks
     */
    public void goodsExchange(final int goodsId, final String name, final String phone, final String region, final String address, final String expressRemarks) {
        // The user id is read once, before the request is built, so the value current at call time
        // is what gets sent with the exchange.
        int userId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
            @Override
            public void run(ReceiveAddressView receiveAddressView) {
                receiveAddressView.showPrb();
            }
        });
        // The exchange call carries the user id, the goods id and the delivery details, and the
        // reply describes the exchanged goods, not the address.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), ReceiveAddressService.class)
                .goodsExchange(userId, goodsId, name, phone, region, address, expressRemarks).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> responseBody) {
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        // Unlike viewAddress, the indicator is hidden before the reply is parsed.
                        receiveAddressView.hidePrb();
                        LinkedTreeMap result = (LinkedTreeMap) responseBody.data;
                        Object status = result.get("status");
                        int sta = 0;
                        if (status != null) {
                            sta = ((Double) status).intValue();
                        }
                        Object scoreA = result.get("score");
                        int score = 0;
                        if (scoreA != null) {
                            score = ((Double) scoreA).intValue();
                        }
                        Object idA = result.get("id");
                        int id = 0;
                        if (idA != null) {
                            id = ((Double) idA).intValue();
                        }
                        // Timestamps such as createdTime and publishTime are kept as the raw
                        // strings from the server, not parsed into dates.
                        String createdTime = (String) result.get("createdTime");
                        String description = (String) result.get("description");
                        // exchangeCounts, counts, useScore, orderId and sysUserId all use the same
                        // rule: narrow a present Double to int, otherwise use 0.
                        Object exchangeCountsAA = result.get("exchangeCounts");
                        int exchangeCounts = 0;
                        if (exchangeCountsAA != null) {
                            exchangeCounts = ((Double) exchangeCountsAA).intValue();
                        }
                        Object countsAA = result.get("counts");
                        int counts = 0;
                        if (countsAA != null) {
                            counts = ((Double) countsAA).intValue();
                        }
                        Object useScoreAA = result.get("useScore");
                        int useScore = 0;
                        if (useScoreAA != null) {
                            useScore = ((Double) useScoreAA).intValue();
                        }
                        Object orderIdAA = result.get("orderId");
                        int orderId = 0;
                        if (orderIdAA != null) {
                            orderId = ((Double) orderIdAA).intValue();
                        }
                        Object sysUserIdAA = result.get("sysUserId");
                        int sysUserId = 0;
                        if (sysUserIdAA != null) {
                            sysUserId = ((Double) sysUserIdAA).intValue();
                        }
                        String sysUserName = (String) result.get("sysUserName");
                        String publishTime = (String) result.get("publishTime");
                        // The goods name is read from the "name" key and passed to the record as
                        // goodsName.
                        String goodsName = (String) result.get("name");
                        String img = (String) result.get("img");

                        // Arguments are positional, so their order must match the
                        // ResExchange.RecordsBean constructor; useScore is set afterwards through
                        // its setter instead of being passed here.
                        ResExchange.RecordsBean recordsBean = new ResExchange.RecordsBean(id, goodsName, description, score, counts, img,
                                sta, createdTime, publishTime, sysUserName, sysUserId, exchangeCounts, orderId);
                        recordsBean.setUseScore(useScore);
                        // The view receives a goods record built from the exchange reply; the
                        // delivery fields sent with the request are not echoed back.
                        receiveAddressView.goodsExchangeSuccess(recordsBean);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> responseBody) {
                super.onResponseStatusError(call, responseBody);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    final String errorMsg = responseBody.msg;
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        // Like the other status-error paths, this hides the indicator and shows
                        // the server message, not goodsExchangeFailed.
                        receiveAddressView.hidePrb();
                        receiveAddressView.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        // HTTP code errors and transport failures both end in goodsExchangeFailed,
                        // so the view cannot tell the two apart.
                        receiveAddressView.goodsExchangeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        receiveAddressView.goodsExchangeFailed();
                    }
                });
            }
        });
    }

    /**
     * 获取用户所有收货地址列表
     * @param page
     * @param size
     */
    public void getAddressList(int page, int size) {
        // The list is always for the user currently stored in InitDatas; page and size are passed
        // to the service unchanged.
        int userId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
            @Override
            public void run(ReceiveAddressView receiveAddressView) {
                receiveAddressView.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), ReceiveAddressService.class)
                .getAddressList(userId, page, size).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> responseBody) {
                // Unlike the other success handlers, parsing here runs before any view check, and
                // only a non-null data map leads to a view update.
                LinkedTreeMap result = (LinkedTreeMap) responseBody.data;
                if (result != null) {
                    // The page's entries are expected under "records" as a list of maps; an empty
                    // list yields an empty addresses list that is still delivered to the view.
                    ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) result.get("records");
                    // Declared final so the view callback below can capture the finished list.
                    final List<ResAddress> addresses = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        LinkedTreeMap linkedTreeMap = arrayList.get(i);
                        // isDefault is a numeric flag converted the same way as the ids, so a
                        // missing value reads as 0.
                        Object isDefaults = linkedTreeMap.get("isDefault");
                        int isDefault = 0;
                        if (isDefaults != null) {
                            isDefault = ((Double) isDefaults).intValue();
                        }
                        Object accountIds = linkedTreeMap.get("accountId");
                        int accountId = 0;
                        if (accountIds != null) {
                            accountId = ((Double) accountIds).intValue();
                        }
                        Object ids = linkedTreeMap.get("id");
                        int id = 0;
                        if (ids != null) {
                            id = ((Double) ids).intValue();
                        }
                        String name = (String) linkedTreeMap.get("name");
                        String phone = (String) linkedTreeMap.get("phone");
                        String region = (String) linkedTreeMap.get("region");
                        String address = (String) linkedTreeMap.get("address");
                        String remarks = (String) linkedTreeMap.get("remarks");
                        // Each map becomes one ResAddress with positional arguments, in the same
                        // order as the records, so the view sees the server's ordering.
                        ResAddress resAddress = new ResAddress(id, accountId, name, phone, region, address, remarks, isDefault);
                        addresses.add(resAddress);
                    }
                    // The whole page is delivered in a single call once every record has been
                    // converted.
                    ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                        @Override
                        public void run(ReceiveAddressView receiveAddressView) {
                            receiveAddressView.hidePrb();
                            receiveAddressView.getAddressListSuccess(addresses);
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> responseBody) {
                // The base status-error handling runs before the server message is shown.
                super.onResponseStatusError(call, responseBody);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    final String errorMsg = responseBody.msg;
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        receiveAddressView.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                // After the base handling, the view hides its indicator and is told the list could
                // not be loaded.
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        receiveAddressView.getAddressListFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // A transport failure reaches the view as the same getAddressListFailed call as an
                // HTTP code error.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                    @Override
                    public void run(ReceiveAddressView receiveAddressView) {
                        receiveAddressView.hidePrb();
                        receiveAddressView.getAddressListFailed();
                    }
                });
            }
        });
    }
}
