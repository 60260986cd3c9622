/*
 * Fetches one experience together with its comments and posts new comments, reporting each outcome
 * to a CommentView. Each public method shows the progress indicator, builds a CommentService from
 * the base URL in the UrlConfig singleton and enqueues one call. The callbacks then hide the
 * indicator and send one success or failure call to the view, with each view call wrapped in
 * ifViewAttached. The service returns ResponseBody<Object>, so Gson leaves the JSON data as nested
 * LinkedTreeMap and ArrayList objects. list copies them key by key into a ResComment.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResComment;
import com.ixrolix.minan.reqService.CommentService;
import com.ixrolix.minan.viewback.CommentView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Declares no fields of its own; the view reference and ifViewAttached come from BasePresenter.
 */
public class CommentPresenter extends BasePresenter<CommentView> {

    /**
     * Loads the experience identified by experienceId plus its comment list. A parsed experience
     * ends in detailSuccess. A status error ends in showMsg with the server's text. An HTTP-code
     * error or a transport failure ends in detailFailed.
     */
    public void list(int experienceId){
        ifViewAttached(new ExecuteViewCallback<CommentView>() {
            @Override
            public void run(CommentView view) {
                view.showPrb();
            }
        });
        // The base URL is read from the UrlConfig singleton on every call, not cached by this
        // presenter.
        CommentService commentService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), CommentService.class);
        Call<ResponseBody<Object>> call = commentService.list(experienceId);
        // enqueue runs the request asynchronously, so the callbacks below fire after list has
        // already returned.
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> body) {
                ifViewAttached(new CommentPresenter.ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        // A JSON object held in an Object-typed field comes out of Gson as a
                        // LinkedTreeMap. The generic cast cannot be checked at run time, which is
                        // why the warning is suppressed.
                        @SuppressWarnings("unchecked")
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) body.data;
                        //CommentPresenter UserExperience ==========================
                        if(data !=null){
                            // experience is the nested object for the post itself; when it is
                            // absent, only hidePrb below reaches the view.
                            LinkedTreeMap<String, Object> experienceLinkTreeMap = (LinkedTreeMap<String, Object>)data.get("experience");
                            if(experienceLinkTreeMap != null){
                                //将LinkedTreeMap转化成ExperienceBean
                                Object extaccountId = experienceLinkTreeMap.get("accountId");
                                // Gson stores every JSON number in an Object slot as a Double, so
                                // numeric fields are cast to Double and truncated with intValue.
                                // For example, 37 arrives as 37.0 and becomes 37, and a missing or
                                // null key gives 0.
                                int accountId = extaccountId==null ? 0 : ((Double)extaccountId).intValue();
                                Object extid = experienceLinkTreeMap.get("id");
                                int experienceId = extid == null?0:((Double)extid).intValue();
                                Object extstatus = experienceLinkTreeMap.get("status");
                                int status = extstatus == null?0:((Double)extstatus).intValue();
                                // String fields are cast directly and stay null when the key is
                                // missing or null in the JSON.
                                String extcheckUser = (String)experienceLinkTreeMap.get("checkUser");
                                String extcheckTime = (String)experienceLinkTreeMap.get("checkTime");
                                Object extcommentTimes = experienceLinkTreeMap.get("commentTimes");
                                int commentTimes = extcommentTimes == null?0:((Double)extcommentTimes).intValue();
                                String extauthorIcon = (String)experienceLinkTreeMap.get("authorIcon");
                                Object extflag = experienceLinkTreeMap.get("flag");
                                int flag = extflag == null?0:((Double)extflag).intValue();
                                String extcontent = (String)experienceLinkTreeMap.get("content");
                                String extimgs = (String)experienceLinkTreeMap.get("imgs");
                                String extauthorName = (String)experienceLinkTreeMap.get("authorName");
                                // likes is a JSON boolean, which Gson keeps as a Boolean that is
                                // unboxed here.
                                boolean extlikes = (Boolean)experienceLinkTreeMap.get("likes");
                                String extcreatedTime = (String)experienceLinkTreeMap.get("createdTime");
                                Object extlikeTimes = experienceLinkTreeMap.get("likeTimes");
                                int likeTimes = extlikeTimes == null?0:((Double)extlikeTimes).intValue();
                                // The arguments go in the order id, accountId, content, imgs,
                                // status, createdTime, checkUser, checkTime, flag, authorName,
                                // authorIcon, likeTimes, commentTimes, likes. That is not the
                                // order the values were read in, so any change must follow the
                                // constructor's order.
                                ResComment.ExperienceBean experienceBean = new ResComment.ExperienceBean(experienceId,accountId,extcontent,extimgs,status,extcreatedTime,
                                            extcheckUser,extcheckTime,flag,extauthorName,extauthorIcon,likeTimes,commentTimes,extlikes);
                                //CommentPresenter UserExperience End------------------

                                //CommentList  ==========================
                                //使用List装实体内部实例
                                ArrayList<LinkedTreeMap<String, Object>> commentlistLTM = (ArrayList<LinkedTreeMap<String, Object>>)data.get("experienceCommentList");
                                //转成CommentList
                                List<ResComment.ExperienceCommentListBean> commentList = new ArrayList<ResComment.ExperienceCommentListBean>();
                                // A missing or empty experienceCommentList leaves commentList
                                // empty rather than null, so detailSuccess gets a non-null list on
                                // this path.
                                if(commentlistLTM != null && !commentlistLTM.isEmpty()){//拼装数据
                                    for (int i=0; i<commentlistLTM.size(); i++ ){ //遍历数组，每一个都生成一个CommentBean
                                        LinkedTreeMap<String, Object> lTMitem = commentlistLTM.get(i);//取对应索引的元素
                                        Object accountidObj = lTMitem.get("accountId");
                                        // Each comment uses the same Double-to-int rule as the
                                        // experience fields, with 0 for a missing key.
                                        int commentAccountId = accountidObj == null ? 0 : ((Double)accountidObj).intValue();
                                        Object exIdObj = lTMitem.get("experienceId");
                                        int commentExperienceId = exIdObj == null ? 0 : ((Double)exIdObj).intValue();
                                        Object commentIdObj = lTMitem.get("id");
                                        int commentId = commentIdObj == null ? 0 : ((Double)commentIdObj).intValue();
                                        Object statusObj = lTMitem.get("status");
                                        int extStatus = statusObj == null ? 0 : ((Double)statusObj).intValue();
                                        String extComment = (String)lTMitem.get("comment");
                                        String extCreatedTime = (String)lTMitem.get("createdTime");
                                        String extAccountName = (String)lTMitem.get("accountName");
                                        String extAccountIcon = (String)lTMitem.get("accountIcon");
                                        String extCheckUser = (String)lTMitem.get("checkUser");
                                        String extCheckTime = (String)lTMitem.get("checkTime");
                                        // The argument order is commentId, experienceId, comment,
                                        // createdTime, accountId, accountName, accountIcon,
                                        // status, checkUser, checkTime. Comments are added in the
                                        // order of the JSON array.
                                        ResComment.ExperienceCommentListBean commentBean = new ResComment.ExperienceCommentListBean(commentId,commentExperienceId,extComment,extCreatedTime,commentAccountId,extAccountName,extAccountIcon,extStatus,extCheckUser,extCheckTime);
                                        commentList.add(commentBean);
                                    }
                                }
                                //CommentList End---------------
                                view.detailSuccess(new ResComment(experienceBean,commentList));
                            }
                            // Runs whenever data is non-null: after detailSuccess when the
                            // experience was present, and on its own when it was not.
                            view.hidePrb();
                        }
                    }
                });
            }

            // The base handler runs first, then the indicator is hidden and body.msg is shown.
            // This path sends no detailFailed, unlike the two handlers below.
            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new CommentPresenter.ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        // body is declared final in the parameter list so this inner callback can
                        // read its msg.
                        final String errorMsg = body.msg;
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            // onHttpCode and onFailure end identically with hidePrb then detailFailed, so the view
            // cannot tell an HTTP status apart from a transport failure.
            @Override
            public void onHttpCode(int status) {
                super.onHttpCode(status);
                ifViewAttached(new CommentPresenter.ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.detailFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new CommentPresenter.ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.detailFailed();
                    }
                });
            }
        });
    }

    /**
     * Posts comment as accountId on experienceId. The response data is never read; onSuccess only
     * hides the indicator and calls commentSuccess.
     */
    public void save(int accountId, int experienceId, String comment){
        ifViewAttached(new ExecuteViewCallback<CommentView>() {
            @Override
            public void run(CommentView view) {
                view.showPrb();
            }
        });
        // Service construction and enqueueing follow the same steps as in list.
        CommentService commentService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), CommentService.class);
        Call<ResponseBody<Object>> call = commentService.save(accountId,experienceId,comment);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> body) {
                ifViewAttached(new CommentPresenter.ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.commentSuccess();
                    }
                });
            }

            // As in list, a status error shows body.msg without calling commentFailed. Only the
            // HTTP-code and failure handlers send commentFailed.
            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new CommentPresenter.ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        final String errorMsg = body.msg;
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            // onHttpCode and onFailure are identical here too, each ending in hidePrb then
            // commentFailed.
            @Override
            public void onHttpCode(int status) {
                super.onHttpCode(status);
                ifViewAttached(new CommentPresenter.ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.commentFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new CommentPresenter.ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.commentFailed();
                    }
                });
            }
        });
    }
}
