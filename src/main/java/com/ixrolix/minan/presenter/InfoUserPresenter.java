package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResUserExperience;
import com.ixrolix.minan.reqService.InfoUserService;
import com.ixrolix.minan.viewback.InfoUserView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * In this presenter, every request shows the progress bar first, and every outcome that reaches
 * the view hides it again.
 */
public class InfoUserPresenter extends BasePresenter<InfoUserView> {
    /**
     * Loads one page. mode is passed back unchanged to listSuccess or listFailed.
     */
    public void list(final int pageNo, int pageSize, final int mode) {
        ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
            @Override
            public void run(InfoUserView view) {
                view.showPrb();

            }
        });
        Call<ResponseBody<Object>> call ;
        final InfoUserService infoUserService ;
        // A positive user id selects listWithAccount, which also sends uid. Zero or a negative id
        // falls back to list without it.
        final int uid = InitDatas.getInstance().getUserId();
        if(uid > 0) {
            infoUserService = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), InfoUserService.class);
            call = infoUserService.listWithAccount(uid,pageNo, pageSize);
        } else {
            infoUserService = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), InfoUserService.class);
            call = infoUserService.list(pageNo, pageSize);
        }

        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> responseBody) {
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        // getRecordsBeans returns null when data is absent, and that null is
                        // passed straight to listSuccess.
                        List<ResUserExperience.RecordsBean> recordsBeans = getRecordsBeans(responseBody);
                        view.hidePrb();
                        view.listSuccess(recordsBeans,mode);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        String msg = body.msg;
                        view.hidePrb();
                        view.listFailed(mode);
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        view.listFailed(mode);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        view.listFailed(mode);
                    }
                });
            }
        });
    }

    /**
     * Maps one record. Absent numeric fields become 0 and absent strings null. Numbers arrive from
     * Gson as Double, so 14.0 gives 14.
     */
    private ResUserExperience.RecordsBean getRecordsBean(LinkedTreeMap<String, Object> linkedTreeMap) {
        Object accountId1 = linkedTreeMap.get("accountId");
        int accountId = 0;
        if(accountId1 != null) {
            accountId = ((Double) accountId1).intValue();
        }
        Object id1 = linkedTreeMap.get("id");
        int id = 0;
        if(id1 != null) {
            id = ((Double) id1).intValue();
        }
        Object status1 = linkedTreeMap.get("status");
        int status =0;
        if(status1 != null) {
            status = ((Double) status1).intValue();
        }
        String checkUser = (String) linkedTreeMap.get("checkUser");
        String checkTime = (String) linkedTreeMap.get("checkTime");
        Object commentTimes1 = linkedTreeMap.get("commentTimes");
        int commentTimes =0;
        if(commentTimes1 != null) {
            commentTimes = ((Double) commentTimes1).intValue();
        }
        String authorIcon = (String) linkedTreeMap.get("authorIcon");
        Object flag1 = linkedTreeMap.get("flag");
        int flag =0;
        if(flag1 != null) {
            flag = ((Double) flag1).intValue();
        }
        String content = (String) linkedTreeMap.get("content");
        String imgs = (String) linkedTreeMap.get("imgs");
        String authorName = (String) linkedTreeMap.get("authorName");
        // likes has no null check, so the key must be present and hold a JSON boolean, or the
        // unboxing cast throws.
        boolean likes = (boolean) linkedTreeMap.get("likes");
        String createdTime = (String) linkedTreeMap.get("createdTime");
        Object likeTimes1 = linkedTreeMap.get("likeTimes");
        int likeTimes =0;
        if(likeTimes1 != null) {
            likeTimes = ((Double) likeTimes1).intValue();
        }
        return new ResUserExperience.RecordsBean(id, accountId,  content, imgs, status, createdTime, checkUser, checkTime, flag, authorName, authorIcon, likeTimes, commentTimes,likes);
    }

    /**
     * Calls save with accountId and experienceId. position is only echoed to saveLikeSuccess
     * alongside the returned record.
     */
    public void saveLikes(final int accountId, final int experienceId, final int position) {
        ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
            @Override
            public void run(InfoUserView view) {
                view.showPrb();

            }
        });

        final InfoUserService infoUserService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoUserService.class);
        infoUserService.save(accountId, experienceId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> responseBody) {
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) responseBody.data;
                        // Without data the bar is hidden, but neither saveLikeSuccess nor
                        // saveLikeFailed is called.
                        if(data != null) {
                            ResUserExperience.RecordsBean recordsBean = getRecordsBean(data);
                            view.hidePrb();
                            view.saveLikeSuccess(recordsBean,position);
                        } else {
                            view.hidePrb();
                        }

                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        String msg = body.msg;
                        view.hidePrb();
                        view.saveLikeFailed();
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        view.saveLikeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        view.saveLikeFailed();
                    }
                });
            }
        });
    }

    public void likeList(final int mode) {

        // Unlike list, this method has no uid > 0 check, so whatever getUserId returns is sent.
        int uid = InitDatas.getInstance().getUserId();

        ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
            @Override
            public void run(InfoUserView view) {
                view.showPrb();

            }
        });

        final InfoUserService infoUserService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoUserService.class);
        // Results go to the same listSuccess and listFailed as list, and only mode tells the two
        // loads apart.
        infoUserService.likeList(uid).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> responseBody) {
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        List<ResUserExperience.RecordsBean> recordsBeans = getRecordsBeans(responseBody);
                        view.hidePrb();
                        view.listSuccess(recordsBeans,mode);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        String msg = body.msg;
                        view.hidePrb();
                        view.listFailed(mode);
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        view.listFailed(mode);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        view.listFailed(mode);
                    }
                });
            }
        });
    }

    /**
     * Turns a page payload into records, and returns null when data is absent.
     */
    private List<ResUserExperience.RecordsBean> getRecordsBeans(ResponseBody<Object> responseBody) {
        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) responseBody.data;
        if (data == null ) return null;
        Object total1 = data.get("total");
        int total = 0;
        if (total1 != null) {
            total = ((Double) total1).intValue();
        }
        // hitCount and searchCount must be present JSON booleans, since these unboxing casts have
        // no null check. total, pages and size default to 0 when absent.
        boolean hitCount = (boolean) data.get("hitCount");
        boolean searchCount = (boolean) data.get("searchCount");
        Object pages1 = data.get("pages");
        int pages = 0;
        if(pages1 != null) {
            pages = ((Double) pages1).intValue();
        }
        Object size1 = data.get("size");
        int size = 0;
        if(size1 != null) {
            size = ((Double) size1).intValue();
        }
        // records must be present, because size() is called on it without a null check. An empty
        // array gives an empty list.
        ArrayList<LinkedTreeMap> records = (ArrayList<LinkedTreeMap>) data.get("records");
        List<ResUserExperience.RecordsBean> recordsBeans = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            LinkedTreeMap<String, Object> linkedTreeMap = records.get(i);
            recordsBeans.add(getRecordsBean(linkedTreeMap));
        }
        return recordsBeans;
    }

}
