/*
 * Loads paged article lists and the list of article modules from the backend for an info
 * sub-screen, and reports article views. Each public method gets an InfoService from
 * RetrofitClient, queues one asynchronous call, and handles the result in RetrofitCallBack
 * overrides. Every view update is wrapped in ifViewAttached. Responses come back as untyped Gson
 * maps, so the presenter reads them field by field into model objects before handing them to
 * InfoSubView. The list request carries moduleId and loadDataType through to the callbacks, which
 * use them to pick whether the progress bar is touched and how the view files the result.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.InfoConfig;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.ResInfoModule;
import com.ixrolix.minan.model.res.ResInfoHotRecommend;
import com.ixrolix.minan.reqService.InfoService;
import com.ixrolix.minan.viewback.InfoSubView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class InfoSubPresenter extends BasePresenter<InfoSubView> {
    /**
     * Requests page pageNo of size pageSize for typeId and moduleId; the final parameters are
     * captured by the anonymous callbacks, which pass loadDataType back to the view so it can tell
     * a refresh from a load-more.
     */
    public void list(String typeId, final int pageNo, final int pageSize, final int moduleId, final int loadDataType) {
        ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
            @Override
            public void run(InfoSubView view) {
                // The progress bar is shown for a REFRESH of module 1, or for any of the three
                // listed load types whatever the module; other combinations start silently.
                if ((moduleId == 1 && loadDataType == InfoConfig.REFRESH) || loadDataType == InfoConfig.LOAD_MORE_RECOMMEND || loadDataType == InfoConfig.LOAD_MORE_HOT || loadDataType == InfoConfig.REFRESH_HOT) {
                    view.showPrb();
                }
            }
        });

        final InfoService infoService = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), InfoService.class);
        // enqueue returns at once, so list ends before any callback below runs.
        infoService.list(typeId, pageNo, pageSize, moduleId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> responseBody) {
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        // The reply is parsed into generic Gson maps, so the data object is cast
                        // to a LinkedTreeMap; a payload of another shape fails this cast.
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) responseBody.data;
                        // With no data, the callback returns before the progress-bar and view
                        // calls below, so the view gets no result for this request.
                        if (data == null) return;

                        Object total1 = data.get("total");
                        int total = 0;
                        if(total1 != null) {
                            // Gson reads JSON numbers held as Object as Double, so intValue
                            // converts them, e.g. 25.0 becomes 25; a missing total stays 0.
                            total = ((Double) total1).intValue();
                        }
                        ResInfoHotRecommend resInfoHotRecommend = new ResInfoHotRecommend();
                        resInfoHotRecommend.setTotal(total);
                        // Each record is a map with a nested "article" map and an "imgList" array
                        // beside it.
                        ArrayList<LinkedTreeMap> records = (ArrayList<LinkedTreeMap>) data.get("records");
                        List<ResInfoHotRecommend.RecordsBean> recordsBeans = new ArrayList<>();
                        for (int i = 0; i < records.size(); i++) {
                            LinkedTreeMap<String, Object> linkedTreeMap = records.get(i);
                            // All article fields below are read from this nested map; the record
                            // itself supplies only imgList.
                            LinkedTreeMap<String, Object> article = (LinkedTreeMap<String, Object>) linkedTreeMap.get("article");
                            Object id1 = article.get("id");
                            int id = 0;
                            if(id1 != null) {
                                id = ((Double) id1).intValue();
                            }
                            String title = (String) article.get("title");
                            Object typeId1 = article.get("typeId");
                            // This local typeId shadows the method's typeId parameter inside the
                            // loop body only; the request has already been sent with the
                            // parameter.
                            int typeId = 0;
                            if(typeId1 != null) {
                                typeId = ((Double) typeId1).intValue();
                            }
                            String typename = (String) article.get("typename");
                            String moduleName = (String) article.get("moduleName");
                            String content = (String) article.get("content");
                            Object authorId1 = article.get("authorId");
                            int authorId = 0;
                            if(authorId1 != null) {
                                authorId = ((Double) authorId1).intValue();
                            }
                            String createdTime = (String) article.get("createdTime");
                            String authorName = (String) article.get("authorName");
                            Object viewTimes1 = article.get("viewTimes");
                            int viewTimes = 0;
                            if(viewTimes1 != null) {
                                viewTimes = ((Double) viewTimes1).intValue();
                            }
                            String authorIcon = (String) article.get("authorIcon");
                            Object moduleId1 = article.get("moduleId");
                            // This local moduleId is scoped to the loop body, so the checks and
                            // the view call after the loop still see the method's moduleId
                            // parameter.
                            int moduleId = 0;
                            if(moduleId1 != null) {
                                moduleId = ((Double) moduleId1).intValue();
                            }
                            String description = (String) article.get("description");
                            String publishTime = (String) article.get("publishTime");
                            String contentBody = (String) article.get("contentBody");
                            // imgList is passed on as a raw list of whatever Gson parsed, with no
                            // conversion of its elements.
                            ArrayList imgList = (ArrayList) linkedTreeMap.get("imgList");
                            // The positional constructor arguments must keep this order, matching
                            // the ArticleBean constructor; swapping two Strings or ints would
                            // compile and silently swap fields.
                            ResInfoHotRecommend.RecordsBean.ArticleBean articleBean = new ResInfoHotRecommend.RecordsBean.ArticleBean(id, title, typeId, typename, moduleName, content, authorId, createdTime, authorName, viewTimes, authorIcon, moduleId, description, publishTime, contentBody);
                            ResInfoHotRecommend.RecordsBean recordsBean = new ResInfoHotRecommend.RecordsBean(articleBean, imgList);
                            recordsBeans.add(recordsBean);
                        }
                        // The progress bar is hidden for a REFRESH of module 3, or for any of the
                        // three listed load types, before the records are delivered.
                        if ((moduleId == 3 && loadDataType == InfoConfig.REFRESH) || loadDataType == InfoConfig.LOAD_MORE_RECOMMEND || loadDataType == InfoConfig.LOAD_MORE_HOT || loadDataType == InfoConfig.REFRESH_HOT) {
                            view.hidePrb();
                        }
                        // Records keep server order; total is the value from the reply, not the
                        // size of this page, so the view can compare it with what it already holds
                        // to decide whether more pages exist.
                        view.listinfoHotSuccess(recordsBeans, moduleId, total, loadDataType);
                    }
                });

            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // The base RetrofitCallBack handling runs first, then the view is updated.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        // msg comes from the error body; body is declared final so the inner
                        // callback can read it.
                        String msg = body.msg;
                        if ((moduleId == 3 && loadDataType == InfoConfig.REFRESH) || loadDataType == InfoConfig.LOAD_MORE_RECOMMEND || loadDataType == InfoConfig.LOAD_MORE_HOT || loadDataType == InfoConfig.REFRESH_HOT) {
                            view.hidePrb();
                        }
                        // listFailed lets the view undo its refresh or load-more state for this
                        // loadDataType before the server message is shown.
                        view.listFailed(loadDataType);
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        // An HTTP-level failure clears the progress bar under the same rule as
                        // success but shows no message, only listFailed.
                        if ((moduleId == 3 && loadDataType == InfoConfig.REFRESH) || loadDataType == InfoConfig.LOAD_MORE_RECOMMEND || loadDataType == InfoConfig.LOAD_MORE_HOT || loadDataType == InfoConfig.REFRESH_HOT) {
                            view.hidePrb();
                        }
                        view.listFailed(loadDataType);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        // A transport failure such as no network is handled exactly like the
                        // HTTP-code case.
                        if ((moduleId == 3 && loadDataType == InfoConfig.REFRESH) || loadDataType == InfoConfig.LOAD_MORE_RECOMMEND || loadDataType == InfoConfig.LOAD_MORE_HOT || loadDataType == InfoConfig.REFRESH_HOT) {
                            view.hidePrb();
                        }
                        view.listFailed(loadDataType);
                    }
                });
            }
        });
    }

    /**
     * Fetches the modules available for typeId and hands them to the view as ResInfoModule items,
     * in server order.
     */
    public void getAllArticleModule(String typeId) {
        final InfoService infoService = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), InfoService.class);
        infoService.getAllArticleModule(typeId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> responseBody) {
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        // Here data is expected to be a JSON array, parsed by Gson into a list of
                        // maps, one per module.
                        ArrayList<LinkedTreeMap> datas = (ArrayList<LinkedTreeMap>) responseBody.data;
                        final List<ResInfoModule> ResInfoModules = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            LinkedTreeMap linkedTreeMap = datas.get(i);
                            Object id1 = linkedTreeMap.get("id");
                            int id = 0;
                            if(id1 != null) {
                                // A missing id becomes 0; a present one arrives as a Double, e.g.
                                // 4.0 gives 4.
                                id = ((Double) id1).intValue();
                            }
                            String moduleName = (String) linkedTreeMap.get("moduleName");
                            ResInfoModules.add(new ResInfoModule(id, moduleName));
                        }
                        // An empty array still reaches the view, as an empty list.
                        view.getAllArticleModuleSuccess(ResInfoModules);

                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // A status error only shows the server message; getAllArticleModuleFailed is not
                // called on this path.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        String msg = body.msg;
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        // HTTP and transport failures call getAllArticleModuleFailed without
                        // showing a message.
                        view.getAllArticleModuleFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        view.getAllArticleModuleFailed();
                    }
                });
            }
        });
    }

    /**
     * Reports one view of articleId; unlike the other two requests it gets its service from
     * getHeadService.
     */
    public void addViewTimes(String articleId) {
        final InfoService infoService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoService.class);
        infoService.addViewTimes(articleId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> responseBody) {
                // A successful report needs no view update, so the attached-view callback does
                // nothing.
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {

                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        String msg = body.msg;
                        // Only a status error reaches the user, as the server message.
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {

                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                // Transport failures are dropped after the base handling; the view is not told.
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {

                    }
                });
            }
        });
    }
}
