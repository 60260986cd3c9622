/*
 * Loads the list of article types from the server and hands it to the attached InfoView. The
 * request goes through InfoService on the configured base URL, and the untyped reply is turned
 * into ResInfoType objects. A status error shows the server's message, while an HTTP error code or
 * a failed call only signals failure to the view, without detail.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.ResInfoType;
import com.ixrolix.minan.reqService.InfoService;
import com.ixrolix.minan.viewback.InfoView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class InfoPresenter extends BasePresenter<InfoView> {

    public void getAllArticleType() {
        final InfoService infoService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoService.class);
        infoService.getAllArticleType().enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> responseBody) {
                // The call is typed as Object, so Gson gives back a list of LinkedTreeMap entries
                // instead of model objects, and each field has to be read by its key.
                ArrayList<LinkedTreeMap> datas = (ArrayList<LinkedTreeMap>) responseBody.data;
                final List<ResInfoType> ResInfoTypes = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    LinkedTreeMap linkedTreeMap = datas.get(i);
                    Object id1 = linkedTreeMap.get("id");
                    int id = 0;
                    // An entry with no id keeps the default of 0.
                    if(id1 != null) {
                        // Gson reads every JSON number into a Double when no type is given, so 7.0
                        // becomes 7, and a fractional value such as 3.9 is cut to 3.
                        id = ((Double) id1).intValue();
                    }
                    // If typename is missing, the ResInfoType gets null for its name.
                    String typename = (String) linkedTreeMap.get("typename");
                    ResInfoTypes.add(new ResInfoType(id, typename));
                }
                ifViewAttached(new ExecuteViewCallback<InfoView>() {
                    @Override
                    public void run(InfoView view) {
                        view.getAllArticleTypeSuccess(ResInfoTypes);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoView>() {
                    @Override
                    public void run(InfoView view) {
                        // The server's msg is read only when the view callback runs.
                        String msg = body.msg;
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                // The base handling runs first, and the view learns only that the request failed,
                // not which code came back.
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<InfoView>() {
                    @Override
                    public void run(InfoView view) {
                        view.getAllArticleTypeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoView>() {
                    @Override
                    public void run(InfoView view) {
                        view.getAllArticleTypeFailed();
                    }
                });
            }
        });
    }
}
