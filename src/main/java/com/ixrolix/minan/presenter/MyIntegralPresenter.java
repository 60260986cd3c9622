/*
 * Presenter that fetches one page of the exchange catalogue for the current user and submits a
 * single exchange, turning loosely typed Gson responses into ResExchange.RecordsBean objects for a
 * MyIntegralView. Each public method follows the same path: it reads the user id from InitDatas,
 * calls showPrb, builds a MyIntegralService for the configured base URL and enqueues an
 * asynchronous call. Every response is routed through ifViewAttached. A server status error shows
 * the server's message. An HTTP code or a transport failure calls the view's failure method
 * instead. The class keeps no fields of its own; the view reference comes from BasePresenter.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResExchange;
import com.ixrolix.minan.reqService.MyIntegralService;
import com.ixrolix.minan.viewback.MyIntegralView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The type argument ties this presenter to MyIntegralView, so every ExecuteViewCallback below
 * receives that view type.
 */
public class MyIntegralPresenter extends BasePresenter<MyIntegralView> {

    //兑换中心
    public void goodsList(int pageNum, int pageSize, int refreshType) {

        // The user id is read when the call is made, not stored, so a later change in InitDatas
        // affects the next request.
        int userId = InitDatas.getInstance().getUserId();

        // Progress is shown before the request is sent; each of the callbacks below that reaches
        // the view calls hidePrb before anything else.
        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
            @Override
            public void run(MyIntegralView view) {
                view.showPrb();
            }
        });

        // The service is built on every call from the current base URL, so a changed base URL is
        // used by the next request.
        MyIntegralService service = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MyIntegralService.class);
        // pageNum and pageSize are passed to the service exactly as received.
        Call<ResponseBody<Object>> call = service.goodsList(userId, pageNum, pageSize);
        // enqueue returns at once; the callbacks run later, when the response or failure arrives.
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // data is typed Object, so Gson gives a JSON object as a LinkedTreeMap rather than
                // a typed model, and fields are read by key.
                LinkedTreeMap bodyMap = (LinkedTreeMap) body.data;
                if (bodyMap != null) {

                    // records is read as a list whose elements are themselves maps, one per item.
                    ArrayList arrayList = (ArrayList) bodyMap.get("records");

                    List<ResExchange.RecordsBean> recordsBeans = new ArrayList<>();

                    // One bean is built per record, in the order the server sent them.
                    for (int i = 0; i < arrayList.size(); i++) {
                        LinkedTreeMap map = (LinkedTreeMap) arrayList.get(i);
                        Object obj;

                        // Gson stores JSON numbers as Double when the target type is Object, so
                        // each numeric field is cast to Double and truncated with intValue. For
                        // example, 150.0 becomes 150 and 2.9 becomes 2. A missing key leaves the
                        // default of 0.
                        obj = map.get("status");
                        int status = 0;
                        if (obj != null) {
                            status = ((Double) obj).intValue();
                        }

                        obj = map.get("score");
                        int score = 0;
                        if (obj != null) {
                            score = ((Double) obj).intValue();
                        }

                        obj = map.get("id");
                        int id = 0;
                        if (obj != null) {
                            id = ((Double) obj).intValue();
                        }

                        // String fields are cast directly; a missing key gives null rather than a
                        // default.
                        String createdTime = (String) map.get("createdTime");
                        String description = (String) map.get("description");

                        obj = map.get("exchangeCounts");
                        int exchangeCounts = 0;
                        if (obj != null) {
                            exchangeCounts = ((Double) obj).intValue();
                        }

                        obj = map.get("counts");
                        int counts = 0;
                        if (obj != null) {
                            counts = ((Double) obj).intValue();
                        }

                        obj = map.get("orderId");
                        int orderId = 0;
                        if (obj != null) {
                            orderId = ((Double) obj).intValue();
                        }

                        obj = map.get("sysUserId");
                        int sysUserId = 0;
                        if (obj != null) {
                            sysUserId = ((Double) obj).intValue();
                        }

                        String sysUserName = (String) map.get("sysUserName");
                        String publishTime = (String) map.get("publishTime");
                        String name = (String) map.get("name");
                        String img = (String) map.get("img");

                        // The arguments follow the constructor's parameter order, not the order
                        // the fields were read above. Reordering them here would silently swap
                        // values of the same type, such as score and counts.
                        ResExchange.RecordsBean recordsBean = new ResExchange.RecordsBean(id, name, description, score, counts, img, status, createdTime, publishTime, sysUserName, sysUserId, exchangeCounts, orderId);

                        recordsBeans.add(recordsBean);

                    }

                    // The finished list and the original refreshType are handed to the view
                    // together, after the progress indicator is hidden.
                    ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                        @Override
                        public void run(MyIntegralView view) {
                            view.hidePrb();
                            view.goodsListSuccess(recordsBeans, refreshType);
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                // The base class handling runs first, then the view is updated.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                    // The message is copied into a field when the callback object is created,
                    // before run is invoked.
                    final String errorMsg = body.msg;

                    @Override
                    public void run(MyIntegralView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                // Unlike the status error path, this path shows no message; the view only learns
                // which refreshType failed.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                    @Override
                    public void run(MyIntegralView view) {
                        view.hidePrb();
                        view.goodsListFailed(refreshType);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // A transport failure is reported to the view the same way as an HTTP error code.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                    @Override
                    public void run(MyIntegralView view) {
                        view.hidePrb();
                        view.goodsListFailed(refreshType);
                    }
                });
            }
        });
    }

    //兑换物品
    public void goodsExchange(int id, int position) {

        // This reads the same user id source as goodsList; the id parameter identifies the item to
        // exchange.
        int userId = InitDatas.getInstance().getUserId();

        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
            @Override
            public void run(MyIntegralView view) {
                view.showPrb();
            }
        });

        MyIntegralService service = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MyIntegralService.class);
        // The service receives the user id and the item id; position is never sent and is used
        // only in the callback.
        Call<ResponseBody<Object>> call = service.goodsExchange(userId, id);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // Here the parsing happens inside the view callback, so the response map is only
                // read when run is invoked.
                ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                    @Override
                    public void run(MyIntegralView view) {
                        view.hidePrb();
                        // For an exchange, data is a single record map rather than a page with a
                        // records list.
                        LinkedTreeMap map = (LinkedTreeMap) body.data;
                        Object obj;

                        obj = map.get("status");
                        int status = 0;
                        if (obj != null) {
                            status = ((Double) obj).intValue();
                        }

                        obj = map.get("score");
                        int score = 0;
                        if (obj != null) {
                            score = ((Double) obj).intValue();
                        }

                        obj = map.get("id");
                        int id = 0;
                        if (obj != null) {
                            id = ((Double) obj).intValue();
                        }

                        String createdTime = (String) map.get("createdTime");
                        String description = (String) map.get("description");

                        obj = map.get("exchangeCounts");
                        int exchangeCounts = 0;
                        if (obj != null) {
                            exchangeCounts = ((Double) obj).intValue();
                        }

                        obj = map.get("counts");
                        int counts = 0;
                        if (obj != null) {
                            counts = ((Double) obj).intValue();
                        }

                        // useScore is read only for exchanges. The constructor has no parameter
                        // for it, so it is applied with setUseScore after the bean is built.
                        obj = map.get("useScore");
                        int useScore = 0;
                        if (obj != null) {
                            useScore = ((Double) obj).intValue();
                        }

                        obj = map.get("orderId");
                        int orderId = 0;
                        if (obj != null) {
                            orderId = ((Double) obj).intValue();
                        }

                        obj = map.get("sysUserId");
                        int sysUserId = 0;
                        if (obj != null) {
                            sysUserId = ((Double) obj).intValue();
                        }

                        String sysUserName = (String) map.get("sysUserName");
                        String publishTime = (String) map.get("publishTime");
                        String name = (String) map.get("name");
                        String img = (String) map.get("img");

                        // The same constructor order as in goodsList applies; orderId comes last.
                        ResExchange.RecordsBean recordsBean = new ResExchange.RecordsBean(id, name, description, score, counts, img, status, createdTime, publishTime, sysUserName, sysUserId, exchangeCounts, orderId);
                        recordsBean.setUseScore(useScore);

                        // position is returned exactly as the caller passed it, pairing the result
                        // with the caller's index.
                        view.goodsExchangeSuccess(recordsBean, position);

                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                    // The server's message is captured when the callback is created, as in
                    // goodsList.
                    final String errorMsg = body.msg;

                    @Override
                    public void run(MyIntegralView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                // goodsExchangeFailed takes no arguments, so the view is not told which item
                // failed.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                    @Override
                    public void run(MyIntegralView view) {
                        view.hidePrb();
                        view.goodsExchangeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // The base handling runs first, then the view is told the exchange failed, the
                // same as for an HTTP error code.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                    @Override
                    public void run(MyIntegralView view) {
                        view.hidePrb();
                        view.goodsExchangeFailed();
                    }
                });
            }
        });
    }
}
