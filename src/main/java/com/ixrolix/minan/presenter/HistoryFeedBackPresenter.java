/*
 * Loads one page of the current user's feedback history and hands it to a HistoryFeedBackView as a
 * list of ResHistoryFeedBack.RecordsBean. listHistory shows progress and enqueues the request with
 * the account id from InitDatas and the page arguments. One of the RetrofitCallBack hooks then
 * hides the progress and reports success, failure or the server's message. The data map is
 * expected to hold a records array of Gson maps, and each entry is converted into one bean.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResHistoryFeedBack;
import com.ixrolix.minan.reqService.HistoryFeedBackService;
import com.ixrolix.minan.viewback.HistoryFeedBackView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HistoryFeedBackPresenter extends BasePresenter<HistoryFeedBackView> {

    /**
     * pageNo and pageSize go to the service as strings, unchanged and unchecked.
     */
    public void listHistory(final String pageNo, final String pageSize) {

        final int accountId = InitDatas.getInstance().getUserId();

        ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
            @Override
            public void run(HistoryFeedBackView view) {
                view.showPrb();
            }
        });

        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HistoryFeedBackService.class)
                .listHistory(accountId, pageNo, pageSize).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
                    @Override
                    public void run(HistoryFeedBackView view) {
                        view.hidePrb();
                        view.listHistoryFailed();
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
                    @Override
                    public void run(HistoryFeedBackView view) {
                        view.hidePrb();
                        view.listHistoryFailed();
                    }
                });
            }

            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // Declared once outside the loop and reassigned for every record, so each
                // RecordsBean constructor call receives that iteration's values.
                int status, accountId, id, sysUserId;
                String content, createdTime, replyContent, sysUserName,
                        updateTime, username, userIcon;

                final List<ResHistoryFeedBack.RecordsBean> recordsBeans;

                LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) body.data;
                if (data != null) {
                    // Gson turns a JSON array of objects into a list of LinkedTreeMap, one map per
                    // feedback entry.
                    ArrayList<LinkedTreeMap<String, Object>> records = (ArrayList<LinkedTreeMap<String, Object>>) data.get("records");

                    // Filled in the same order as records, so the view sees entries in server
                    // order. An empty records array gives an empty list to listHistorySuccess.
                    recordsBeans = new ArrayList<ResHistoryFeedBack.RecordsBean>();
                    for (int i = 0; i < records.size(); i++) {
                        // Gson delivers JSON numbers as Double
                        LinkedTreeMap<String, Object> linkedTreeMap = records.get(i);
                        if (linkedTreeMap.get("status") == null) {
                            status = 0;
                        } else {
                            // Numeric fields truncate through intValue, so 5.0 becomes 5, and a
                            // missing key gives 0.
                            status = ((Double) linkedTreeMap.get("status")).intValue();
                        }

                        if (linkedTreeMap.get("accountId") == null) {
                            accountId = 0;
                        } else {
                            accountId = ((Double) linkedTreeMap.get("accountId")).intValue();
                        }

                        if (linkedTreeMap.get("id") == null) {
                            id = 0;
                        } else {
                            id = ((Double) linkedTreeMap.get("id")).intValue();
                        }

                        // Text fields such as content and replyContent stay null when absent, so
                        // an entry with no reply reaches the view with a null replyContent.
                        content = (String) linkedTreeMap.get("content");

                        createdTime = (String) linkedTreeMap.get("createdTime");

                        replyContent = (String) linkedTreeMap.get("replyContent");
                        if (linkedTreeMap.get("sysUserId") == null) {
                            sysUserId = 0;
                        } else {
                            sysUserId = ((Double) linkedTreeMap.get("sysUserId")).intValue();
                        }

                        sysUserName = (String) linkedTreeMap.get("sysUserName");
                        updateTime = (String) linkedTreeMap.get("updateTime");
                        username = (String) linkedTreeMap.get("username");
                        userIcon = (String) linkedTreeMap.get("userIcon");

                        recordsBeans.add(new ResHistoryFeedBack.RecordsBean(id, accountId, content, status,
                                createdTime, replyContent, sysUserId, sysUserName,
                                updateTime, username, userIcon));
                    }

                    // The view is updated only after the whole page is converted, with one hidePrb
                    // followed by one listHistorySuccess.
                    ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
                        @Override
                        public void run(HistoryFeedBackView view) {
                            view.hidePrb();
                            view.listHistorySuccess(recordsBeans);
                        }
                    });
                } else {
                    // With no data the indicator is hidden and no list is delivered, not even an
                    // empty one.
                    ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
                        @Override
                        public void run(HistoryFeedBackView view) {
                            view.hidePrb();
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
                    // Captured when the callback is built; this path shows the message and does
                    // not call listHistoryFailed.
                    final String errorMsg = body.msg;

                    @Override
                    public void run(HistoryFeedBackView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }
        });
    }
}
