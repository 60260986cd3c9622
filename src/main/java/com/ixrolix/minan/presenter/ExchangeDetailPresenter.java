/*
 * Loads one page of goods-exchange history for the user whose id the InitDatas singleton holds and
 * passes it to an ExchangeDetailView. goodsExchangeHistory shows the progress indicator and
 * enqueues a call on an ExchangeDetailService built from the UrlConfig base URL. Its callbacks
 * hide the indicator and report the outcome. On success, each element of data.records, a Gson
 * LinkedTreeMap, is copied field by field into a ResExchangeDetail.RecordsBean. The list is built
 * first, and only the final view calls go through ifViewAttached.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResExchangeDetail;
import com.ixrolix.minan.reqService.ExchangeDetailService;
import com.ixrolix.minan.viewback.ExchangeDetailView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExchangeDetailPresenter extends BasePresenter<ExchangeDetailView> {

    /**
     * mode is final so it can be returned through goodsExchangeHistorySuccess and
     * goodsExchangeHistoryFailed; the status-error path sends only showMsg and does not use it.
     */
    public void goodsExchangeHistory(int pageNum, int pageSize, final int mode){
        final int accountId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
            @Override
            public void run(ExchangeDetailView view) {
                view.showPrb();
            }
        });
        ExchangeDetailService exchangeDetailService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), ExchangeDetailService.class);
        Call<ResponseBody<Object>> call = exchangeDetailService.goodsExchangeHistory(accountId,pageNum,pageSize);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> body) {
                        // Unlike the other presenters, the map conversion here runs directly in
                        // onSuccess rather than inside an ifViewAttached callback.
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>)body.data;
                        // When data is null, only hidePrb reaches the view, with neither a success
                        // nor a failure call.
                        if (data!=null){
                            //使用List装实体内部实例
                            ArrayList<LinkedTreeMap<String, Object>> recordsLTM = (ArrayList<LinkedTreeMap<String, Object>>)data.get("records");
                            //转成RecordsBean
                            List<ResExchangeDetail.RecordsBean> recordsBeanList = new ArrayList<ResExchangeDetail.RecordsBean>();
                            // Records keep the order of the JSON array.
                            int rsize = recordsLTM.size();
                            for(int i=0;i<rsize;i++){
                                LinkedTreeMap<String, Object> recordLTM = recordsLTM.get(i);
                                //将LinkedTreeMap转化成RecordsBean
                                Object goodsIdObj = recordLTM.get("goodsId");
                                // Gson returns numbers as Double, so a useScore of 120 arrives as
                                // 120.0 and intValue gives 120; a missing key gives 0. String
                                // fields such as expressNumber stay null when absent.
                                int goodsId = goodsIdObj == null?0:((Double)goodsIdObj).intValue();
                                Object statusObj = recordLTM.get("status");
                                int status = statusObj == null?0:((Double)statusObj).intValue();
                                Object useScoreObj = recordLTM.get("useScore");
                                int useScore = useScoreObj == null?0:((Double)useScoreObj).intValue();
                                Object surplusScoreObj = recordLTM.get("surplusScore");
                                int surplusScore = surplusScoreObj == null?0:((Double)surplusScoreObj).intValue();
                                Object idObj = recordLTM.get("id");
                                int recordId = idObj == null?0:((Double)idObj).intValue();
                                String createdTime = (String)recordLTM.get("createdTime");
                                String expressNumber = (String)recordLTM.get("expressNumber");
                                String goodsIcon = (String)recordLTM.get("goodsIcon");
                                String goodsName = (String)recordLTM.get("goodsName");
                                // The argument order is recordId, goodsName, goodsId, useScore,
                                // surplusScore, status, createdTime, expressNumber, goodsIcon,
                                // which differs from the order the values are read in.
                                ResExchangeDetail.RecordsBean record = new ResExchangeDetail.RecordsBean(recordId,goodsName,goodsId,useScore,surplusScore,status,createdTime,expressNumber,goodsIcon);
                                recordsBeanList.add(record);
                            }
                            // recordsBeanList is never reassigned, so it is effectively final and
                            // the anonymous callback may read it.
                            ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
                                @Override
                                public void run(ExchangeDetailView view) {
                                    view.hidePrb();
                                    view.goodsExchangeHistorySuccess(recordsBeanList,mode);
                                }
                            });
                    } else {
                        ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
                            @Override
                            public void run(ExchangeDetailView view) {
                                view.hidePrb();
                            }
                        });
                    }
                }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
                    // errorMsg is a field of the anonymous callback, so body.msg is read when that
                    // callback object is created, before run executes.
                    final String errorMsg = body.msg;
                    @Override
                    public void run(ExchangeDetailView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            // HTTP-code errors and transport failures end identically, with hidePrb then
            // goodsExchangeHistoryFailed(mode) and no message.
            @Override
            public void onHttpCode(int status) {
                super.onHttpCode(status);
                ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
                    @Override
                    public void run(ExchangeDetailView view) {
                        view.hidePrb();
                        view.goodsExchangeHistoryFailed(mode);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
                    @Override
                    public void run(ExchangeDetailView view) {
                        view.hidePrb();
                        view.goodsExchangeHistoryFailed(mode);
                    }
                });
            }
        });
    }
}
