/*
 * Sends a feedback text with the current user's account id through a Retrofit service and reports
 * the outcome to an attached FeedBackView. submit shows a progress indicator, then enqueues the
 * request. Every result callback hides the progress indicator and then reports success, the
 * server's message, or a plain failure. Each view update runs through ifViewAttached, so a
 * detached view receives nothing.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.reqService.FeedBackService;
import com.ixrolix.minan.viewback.FeedBackView;

import retrofit2.Call;

public class FeedBackPresenter extends BasePresenter<FeedBackView> {

    public void submit(String bodyContent){

        // The account id is read once, before the request is built, and is final so it can be used
        // in the call below.
        final int accountId = InitDatas.getInstance().getUserId();
        // Progress is shown before enqueuing so it covers the whole request; each callback below
        // is responsible for hiding it.
        ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
            @Override
            public void run(FeedBackView view) {
                view.showPrb();
            }
        });
        FeedBackService feedBackService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), FeedBackService.class);
        Call<ResponseBody<Object>> call = feedBackService.submit(accountId,bodyContent);
        // enqueue is asynchronous, so the view may detach before any of these callbacks runs.
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> body) {
                    ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
                        @Override
                        public void run(FeedBackView view) {
                            view.hidePrb();
                            view.submitSuccess();
                        }
                    });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // Base handling runs first, then the view shows the server-supplied message.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
                    // The message is captured when the callback object is created, before run
                    // executes.
                    final String errorMsg = body.msg;
                    @Override
                    public void run(FeedBackView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int status) {
                super.onHttpCode(status);
                ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
                    @Override
                    public void run(FeedBackView view) {
                        view.hidePrb();
                        view.submitFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
                    @Override
                    public void run(FeedBackView view) {
                        view.hidePrb();
                        view.submitFailed();
                    }
                });
            }
        });
    }
}
