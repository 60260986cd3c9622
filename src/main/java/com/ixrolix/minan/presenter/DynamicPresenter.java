/*
 * Pages through the experiences of the user whose id the InitDatas singleton holds, deletes one,
 * and records a like, reporting each result to a DynamicView. Each public method shows the
 * progress indicator, builds a DynamicService from the UrlConfig base URL and enqueues one call.
 * The callbacks hide the indicator and send one success or failure call to the view. Response data
 * arrives as Gson LinkedTreeMap objects, and getRecordsBean converts one such map into a
 * ResUserExperience.RecordsBean for both the list and the like paths. The mode and position
 * arguments are never sent to the server; they are handed back to the view with a result.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResUserExperience;
import com.ixrolix.minan.reqService.DynamicService;
import com.ixrolix.minan.viewback.DynamicView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Holds no fields of its own; the view reference and ifViewAttached come from BasePresenter.
 */
public class DynamicPresenter extends BasePresenter<DynamicView>{

    /**
     * The account id comes from the InitDatas singleton at call time, while pageNum and pageSize
     * go straight to the service. mode is final so every callback can pass it back, through
     * listSuccess on success and listFailed on the three failure paths.
     */
    public void listByAccountId(int pageNum, int pageSize, final int mode){
        final int accountId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<DynamicView>() {
            @Override
            public void run(DynamicView view) {
                view.showPrb();
            }
        });
        // The base URL is read from the UrlConfig singleton on each call.
        DynamicService dynamicService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), DynamicService.class);
        Call<ResponseBody<Object>> call = dynamicService.listByAccountId(accountId,pageNum,pageSize);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> body) {
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        // The JSON object in data reaches this code as a LinkedTreeMap, so it is
                        // cast to that type without a run-time generic check.
                        @SuppressWarnings("unchecked")
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>)body.data;
                        Object dtotal = data.get("total");
                        // Gson returns JSON numbers as Double; a total of 25 arrives as 25.0 and
                        // intValue gives 25, while a missing key gives 0.
                        int total = dtotal==null?0:((Double)dtotal).intValue();
                        boolean dhitCount = (Boolean)data.get("hitCount");
                        boolean dsearchCount = (Boolean)data.get("searchCount");
                        Object dpages = data.get("pages");
                        int pages = dpages==null?0:((Double)dpages).intValue();
                        Object dsize = data.get("size");
                        int size = dsize==null?0:((Double)dsize).intValue();

                        //使用List装实体内部实例
                        ArrayList<LinkedTreeMap<String, Object>> recordsLTM = (ArrayList<LinkedTreeMap<String, Object>>)data.get("records");
                        //转成RecordsBean
                        List<ResUserExperience.RecordsBean> records = new ArrayList<ResUserExperience.RecordsBean>();
                        // Records keep the order of the JSON array, so element i of the response
                        // becomes element i of records. A null element becomes a null entry,
                        // because getRecordsBean returns null for a null map.
                        int rsize = recordsLTM.size();

                        for(int i=0;i<rsize;i++){
                            LinkedTreeMap<String, Object> recordLTM = recordsLTM.get(i);
                            ResUserExperience.RecordsBean record = getRecordsBean(recordLTM);
                            records.add(record);
                        }
                        // hidePrb comes before the result call here, the same order every outcome
                        // in this class uses.
                        view.hidePrb();
                        view.listSuccess(records,mode);
                    }
                });
            }

            // The view receives listFailed(mode) first and then showMsg with the server's msg, in
            // that order.
            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        final String errorMsg = body.msg;
                        view.hidePrb();
                        view.listFailed(mode);
                        view.showMsg(errorMsg);
                    }
                });
            }

            // HTTP-code errors and transport failures both end in hidePrb and listFailed(mode),
            // with no message text.
            @Override
            public void onHttpCode(int status) {
                super.onHttpCode(status);
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.listFailed(mode);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.listFailed(mode);
                    }
                });
            }
        });
    }

    /**
     * Converts one record map into a RecordsBean, returning null when the map is null. Numeric
     * fields are Gson Doubles truncated by intValue, with 0 for a missing key; for example, flag
     * 1.0 becomes 1. String fields stay null when absent, and likes is unboxed from a Boolean. The
     * list loop calls it for each array element, and saveLikes calls it for the single map in its
     * response.
     */
    private ResUserExperience.RecordsBean getRecordsBean(LinkedTreeMap<String, Object> recordLTM) {
        if (recordLTM == null) {
            return null;
        }
        ResUserExperience.RecordsBean record;
        //将LinkedTreeMap转化成RecordsBean
        Object raccountId = recordLTM.get("accountId");
        int accountId = raccountId == null ? 0 : ((Double) raccountId).intValue();
        Object rid = recordLTM.get("id");
        int id = rid == null ? 0 : ((Double) rid).intValue();
        Object rstatus = recordLTM.get("status");
        int status = rstatus == null ? 0 : ((Double) rstatus).intValue();
        String rcheckUser = (String) recordLTM.get("checkUser");
        String rcheckTime = (String) recordLTM.get("checkTime");
        Object rcommentTimes = recordLTM.get("commentTimes");
        int commentTimes = rcommentTimes == null ? 0 : ((Double) rcommentTimes).intValue();
        String rauthorIcon = (String) recordLTM.get("authorIcon");
        Object rflag = recordLTM.get("flag");
        int flag = rflag == null ? 0 : ((Double) rflag).intValue();
        String rcontent = (String) recordLTM.get("content");
        String rimgs = (String) recordLTM.get("imgs");
        String rauthorName = (String) recordLTM.get("authorName");
        boolean rlikes = (Boolean) recordLTM.get("likes");
        String rcreatedTime = (String) recordLTM.get("createdTime");
        Object rlikeTimes = recordLTM.get("likeTimes");
        int likeTimes = rlikeTimes == null ? 0 : ((Double) rlikeTimes).intValue();
        // The argument order is id, accountId, content, imgs, status, createdTime, checkUser,
        // checkTime, flag, authorName, authorIcon, likeTimes, commentTimes, likes, which differs
        // from the order the values are read in.
        record = new ResUserExperience.RecordsBean(id, accountId, rcontent, rimgs, status, rcreatedTime, rcheckUser, rcheckTime, flag, rauthorName, rauthorIcon, likeTimes, commentTimes, rlikes);
        return record;
    }

    /**
     * Deletes experienceId for the account id held by InitDatas. position returns only through
     * deleteSuccess; the failure paths call deleteFailed without it.
     */
    public void delete(int experienceId, final int position){
        final int accountId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<DynamicView>() {
            @Override
            public void run(DynamicView view) {
                view.showPrb();
            }
        });
        DynamicService dynamicService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), DynamicService.class);
        // Only accountId and experienceId are sent to the server.
        Call<ResponseBody<Object>> call = dynamicService.delete(accountId,experienceId);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> body) {
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.deleteSuccess(position);
                    }
                });
            }

            // A status error sends deleteFailed and then shows the server's msg.
            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        final String errorMsg = body.msg;
                        view.hidePrb();
                        view.deleteFailed();
                        view.showMsg(errorMsg);
                    }
                });
            }

            // onHttpCode and onFailure both end in hidePrb then deleteFailed, with no message.
            @Override
            public void onHttpCode(int status) {
                super.onHttpCode(status);
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.deleteFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.deleteFailed();
                    }
                });
            }
        });
    }

    /**
     * Unlike listByAccountId and delete, this method takes the account id as a parameter instead
     * of reading InitDatas. The request goes to DynamicService.save. The response data is mapped
     * with getRecordsBean, the same conversion used for list elements, and saveLikeSuccess
     * receives it together with position.
     */
    public void saveLikes(int accountId,int experienceId,final int position){
        ifViewAttached(new ExecuteViewCallback<DynamicView>() {
            @Override
            public void run(DynamicView view) {
                view.showPrb();
            }
        });
        DynamicService dynamicService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), DynamicService.class);
        Call<ResponseBody<Object>> call = dynamicService.save(accountId,experienceId);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> body) {
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        @SuppressWarnings("unchecked")
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>)body.data;
                        ResUserExperience.RecordsBean experienceBean = null;
                        if(data!=null){
                            // data is known to be non-null here, so getRecordsBean returns a bean
                            // rather than null.
                            experienceBean = getRecordsBean(data);
                            view.hidePrb();
                            view.saveLikeSuccess(experienceBean,position);
                        }
                    }
                });
            }

            // A status error sends saveLikeFailed and then shows the server's msg.
            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        final String errorMsg = body.msg;
                        view.hidePrb();
                        view.saveLikeFailed();
                        view.showMsg(errorMsg);
                    }
                });
            }

            // onHttpCode and onFailure both end in hidePrb then saveLikeFailed.
            @Override
            public void onHttpCode(int status) {
                super.onHttpCode(status);
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.saveLikeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new DynamicPresenter.ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.saveLikeFailed();
                    }
                });
            }
        });
    }
}
