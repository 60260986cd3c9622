/*
 * Sends a post's text and picture files to the server as a multipart request, either as a new
 * upload or as an update, and reports the outcome to a PostNewsView. Each public method shows a
 * progress indicator, builds the file parts with getStringRequestBodyMap, enqueues the call on a
 * service from RetrofitClient, and hides the indicator when the response or failure arrives. A
 * response counts as success when its status is 1 or its code is 200. A 401 code also clears the
 * stored login data and sends the user back to LoginActivity.
 */
package com.ixrolix.minan.presenter;

import android.text.TextUtils;

import com.ixrolix.minan.activty.ActivityManager;
import com.ixrolix.minan.activty.LoginActivity;
import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.reqService.PostNewsService;
import com.ixrolix.minan.utils.ActivityFinishUtil;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.viewback.PostNewsView;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostNewsPresenter extends BasePresenter<PostNewsView> {

    /**
     * 更新
     * @param id
     * @param industryId
     * @param title
     * @param content
     * @param files
     */
    public void updatePic(final int accountId, final int id, final String content, final String imgs, List<File> files) {
        // The progress indicator is shown before the request is built and is hidden again in both
        // onResponse and onFailure, so each path must keep its hidePrb call.
        ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
            @Override
            public void run(PostNewsView postNewsView) {
                postNewsView.showPrb();
            }
        });
        // With a null or empty list the map still gets one entry, as getStringRequestBodyMap
        // explains.
        Map<String, RequestBody> map = getStringRequestBodyMap(files);
        // Unlike uploadPic, this call also sends the id and the imgs string along with the new
        // files.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PostNewsService.class)
                .updatePic("article", accountId, id, content, imgs, map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call,final Response<Object> response) {
                ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
                    @Override
                    public void run(PostNewsView postNewsView) {
                        postNewsView.hidePrb();
                        // The service returns Object, and Gson parses a JSON object into a
                        // LinkedTreeMap. Retrofit gives a null body for non-2xx responses, which
                        // lands in the failure message here.
                        LinkedTreeMap result = (LinkedTreeMap) response.body();
                        if (result == null) {
                            postNewsView.showMsg("提交失败");
                            return;
                        }
                        Object status = result.get("status");
                        int state = 0;
                        if (status != null) {
                            // Gson stores JSON numbers as Double when the target type is Object,
                            // so the value is unboxed as Double and truncated. A status of 1.0
                            // becomes 1, and a missing status leaves 0.
                            state = ((Double) status).intValue();
                        }
                        Object code = result.get("code");
                        String pp = "";
                        if (code != null) {
                            // The code is turned into a string for the TextUtils.equals checks
                            // below. A missing code leaves an empty string, which matches neither
                            // "200" nor "401".
                            int errorCode = ((Double) code).intValue();
                            pp = String.valueOf(errorCode);
                        }
                        String msg = (String) result.get("msg");

                        // Either field alone is enough. For example, {"status":0,"code":200}
                        // succeeds, and {"status":1} with no code also succeeds.
                        if (state == 1 || TextUtils.equals(pp, "200")) {
                            postNewsView.uploadPicSuccess();
                        } else {
                            // For {"status":0,"code":401}, the stored account, token and user id
                            // are removed and the other activities are finished before
                            // LoginActivity is opened from the current activity.
                            if (TextUtils.equals(pp, "401")) {
                                SPUtil.removeAccount();
                                SPUtil.removeToken();
                                SPUtil.removeUserId();
                                ActivityFinishUtil.finishOtherAllActivity(ActivityManager.getInstance().getCurrentActivity());
                                ActivityManager.getInstance().getCurrentActivity().openActivity(LoginActivity.class, true);
                            }
                            // The server's msg is shown on every non-success path, the 401 case
                            // included.
                            postNewsView.showMsg(msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A transport failure only hides the progress indicator and shows no message.
                ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
                    @Override
                    public void run(PostNewsView postNewsView) {
                        postNewsView.hidePrb();
                    }
                });
            }
        });
    }

    /**
     * Builds the multipart parts in insertion order, so file1, file2 and so on follow the order of
     * the list.
     */
    private Map<String ,RequestBody> getStringRequestBodyMap(List<File> files){
        Map<String ,RequestBody> map = new LinkedHashMap<>();
        if (files == null || files.isEmpty()) {
            // When there are no files, one part with an empty key and an empty body is added.
            map.put("", RequestBody.create(MediaType.parse("multipart/form-data"), ""));
        } else {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Each key is the part name with a filename attribute spliced in. For the first
                // file, photo.jpg, the key becomes file1"; filename="photo.jpg, and the embedded
                // quotes close and reopen the quoted name in the part header.
                map.put("file" + (i + 1) + "\"; filename=\"" + file.getName(), fileBody);
            }
        }
        return map;
    }
    /**
     * 上传图片
     * @param articleId
     * @param images
     * @param files
     */
    public void uploadPic(final int accountId,final String content, List<File> files) {
        ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
            @Override
            public void run(PostNewsView postNewsView) {
                postNewsView.showPrb();
            }
        });
        Map<String ,RequestBody> map = getStringRequestBodyMap(files);
        // This is the same flow as updatePic, but it sends no id or imgs, only the account, the
        // content and the file parts.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PostNewsService.class)
                .uploadPic("article", accountId, content, map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call,final  Response<Object> response) {
                ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
                    @Override
                    public void run(PostNewsView postNewsView) {
                        postNewsView.hidePrb();
                        // The body is parsed exactly as in updatePic: a null body shows the
                        // failure message, and status and code are read as Gson Doubles.
                        LinkedTreeMap result = (LinkedTreeMap) response.body();
                        if (result == null) {
                            postNewsView.showMsg("提交失败");
                            return;
                        }
                        Object status = result.get("status");
                        int state = 0;
                        if (status != null) {
                            state = ((Double) status).intValue();
                        }
                        Object code = result.get("code");
                        String pp = "";
                        if (code != null) {
                            int errorCode = ((Double) code).intValue();
                            pp = String.valueOf(errorCode);
                        }
                        String msg = (String) result.get("msg");

                        // The success rule and the 401 handling match updatePic, so a change to
                        // one method needs the same change in the other.
                        if (state == 1 || TextUtils.equals(pp, "200")) {
                            postNewsView.uploadPicSuccess();
                        } else {
                            if (TextUtils.equals(pp, "401")) {
                                SPUtil.removeAccount();
                                SPUtil.removeToken();
                                SPUtil.removeUserId();
                                ActivityFinishUtil.finishOtherAllActivity(ActivityManager.getInstance().getCurrentActivity());
                                ActivityManager.getInstance().getCurrentActivity().openActivity(LoginActivity.class, true);
                            }
                            postNewsView.showMsg(msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
                    @Override
                    public void run(PostNewsView postNewsView) {
                        // As in updatePic, a failed call only removes the progress indicator.
                        postNewsView.hidePrb();
                    }
                });
            }
        });
    }

}
