/*
 * Requests one of two leaderboards (accountScoreAll or accountScoreMonth) and hands the parsed
 * ResIntegralRank to an IntegralRankView. Each public method reads the current user id from
 * InitDatas, calls showPrb, then enqueues the matching IntegralRankService call. Every callback
 * path calls hidePrb before reporting, so the progress indicator opened at the start is closed
 * whatever the outcome. Successful bodies go through getResIntegralRank, which turns Gson's
 * untyped LinkedTreeMap into the model. Status errors show the server's msg, while HTTP-code
 * errors and transport failures both call goodsExchangeHistoryFailed.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResIntegralRank;
import com.ixrolix.minan.reqService.IntegralRankService;
import com.ixrolix.minan.viewback.IntegralRankView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 排行榜接口
 *
 */

public class IntegralRankPresenter extends BasePresenter<IntegralRankView> {

    //积分总榜
    public void accountScoreAll() {
        // The user id is read once, before the request, and is sent as the only argument of
        // accountScoreAll.
        int userId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
            @Override
            public void run(IntegralRankView view) {
                view.showPrb();
            }
        });
        // The request is asynchronous: enqueue returns at once and one of the callbacks below runs
        // later, which is why showPrb above is paired with a hidePrb in each of them.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), IntegralRankService.class)
                .accountScoreAll(userId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(final ResponseBody<Object> body) {
                        // Parsing runs before and outside ifViewAttached. A null data field gives
                        // a null result, and that null is still passed to
                        // goodsExchangeHistorySuccess.
                        ResIntegralRank resIntegralRank = getResIntegralRank(body);
                        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                            @Override
                            public void run(IntegralRankView view) {
                                view.hidePrb();
                                view.goodsExchangeHistorySuccess(resIntegralRank);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                            // The message is copied into a field when this callback object is
                            // built, so run shows the msg of this particular status-error body.
                            final String errorMsg = body.msg;

                            @Override
                            public void run(IntegralRankView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });

                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        // A non-success HTTP code and a transport failure (onFailure below) end
                        // the same way: no message, only the failure callback.
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                            @Override
                            public void run(IntegralRankView view) {
                                view.hidePrb();
                                view.goodsExchangeHistoryFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                            @Override
                            public void run(IntegralRankView view) {
                                view.hidePrb();
                                view.goodsExchangeHistoryFailed();
                            }
                        });

                    }
                });
    }

    //积分月榜
    public void accountScoreMonth() {
        // This follows the same flow as accountScoreAll and differs only in the service method
        // called. The two callback sets are separate copies, so an edit to one does not reach the
        // other.
        int userId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
            @Override
            public void run(IntegralRankView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), IntegralRankService.class)
                .accountScoreMonth(userId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(final ResponseBody<Object> body) {
                        ResIntegralRank resIntegralRank = getResIntegralRank(body);
                        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                            @Override
                            public void run(IntegralRankView view) {
                                view.hidePrb();
                                view.goodsExchangeHistorySuccess(resIntegralRank);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(IntegralRankView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });

                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                            @Override
                            public void run(IntegralRankView view) {
                                view.hidePrb();
                                view.goodsExchangeHistoryFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                            @Override
                            public void run(IntegralRankView view) {
                                view.hidePrb();
                                view.goodsExchangeHistoryFailed();
                            }
                        });

                    }
                });


    }

    /**
     * Converts the response data, which Gson has left as a LinkedTreeMap, into a ResIntegralRank.
     * It returns null when data is null.
     */
    private ResIntegralRank getResIntegralRank(ResponseBody<Object> body) {
        // When the body is typed as Object, Gson decodes JSON objects as LinkedTreeMap, arrays as
        // ArrayList and every number as Double, which is why the numeric casts below go through
        // Double.
        LinkedTreeMap dataMap = (LinkedTreeMap) body.data;
        ResIntegralRank resIntegralRank = null;
        if (dataMap != null) {
            Object accountRank = dataMap.get("accountRank");
            // accountRank may arrive as a number or a string. A number such as 3.0 becomes "3" via
            // intValue, a string passes through unchanged, and an absent key gives the fixed
            // placeholder text.
            String accountRankStr = accountRank != null ? ("" +
                    (accountRank instanceof Double ? ((Double) accountRank).intValue() : ((String) accountRank)))
                    : "暂未上榜";
            Object scoreGapObj = dataMap.get("scoreGap");
            // Missing numeric fields default to 0, and present ones are truncated by intValue; for
            // example, 12.0 gives 12 and 12.9 also gives 12.
            int scoreGap = scoreGapObj != null ? ((Double) scoreGapObj).intValue() : 0;
            Object scoreObj = dataMap.get("score");
            int score = scoreObj != null ? ((Double) scoreObj).intValue() : 0;
            // String fields are cast directly and stay null when the key is absent.
            String stage = (String) dataMap.get("stage");
            String accountName = (String) dataMap.get("accountName");
            String level = (String) dataMap.get("level");
            String accountIcon = (String) dataMap.get("accountIcon");
            ArrayList<LinkedTreeMap> rankingList = (ArrayList<LinkedTreeMap>) dataMap.get("rankingList");
            List<ResIntegralRank.RankingListBean> rankingBeens = new ArrayList<>();
            // Each entry map is rebuilt as a RankingListBean in the server's list order. It uses
            // the same Double-to-int rule, with 0 as the default for missing numbers.
            for (int i = 0; i < rankingList.size(); i++) {
                LinkedTreeMap map = rankingList.get(i);
                Object accountIdObj = map.get("accountId");
                int accountId = accountIdObj != null ? ((Double) accountIdObj).intValue() : 0;
                Object scoreObj1 = map.get("score");
                int score1 = scoreObj1 != null ? ((Double) scoreObj1).intValue() : 0;
                Object useScoreObj = map.get("useScore");
                int useScore = useScoreObj != null ? ((Double) useScoreObj).intValue() : 0;
                Object sortObj = map.get("sort");
                int sort = sortObj != null ? ((Double) sortObj).intValue() : 0;
                String createdTime = (String) map.get("createdTime");
                String updateTime = (String) map.get("updateTime");
                String accountNameItem = (String) map.get("accountName");
                String accountIconItem = (String) map.get("accountIcon");
                String levelItem = (String) map.get("level");
                String stageItem = (String) map.get("stage");
                ResIntegralRank.RankingListBean rankingListBean = new ResIntegralRank.RankingListBean(accountId, score1,
                        useScore, createdTime, updateTime, sort, accountNameItem, accountIconItem, levelItem, stageItem);
                rankingBeens.add(rankingListBean);
            }

            // The user's own figures and the rebuilt list are combined. The constructor takes
            // score first and the formatted rank string fifth, so the argument order differs from
            // the order the values were read.
            resIntegralRank = new ResIntegralRank(score, stage, accountName,
                    level, accountRankStr, scoreGap, accountIcon, rankingBeens
            );
        }
        return resIntegralRank;
    }
}
