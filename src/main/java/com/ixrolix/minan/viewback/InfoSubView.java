/*
 * Callbacks for article modules, article comments, article details and hot recommendation lists,
 * plus showPrb and hidePrb.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.ResInfoModule;
import com.ixrolix.minan.model.res.ResInfoHotRecommend;

import java.util.List;

public interface InfoSubView extends BaseViewCallback {

    void getAllArticleModuleSuccess(List<ResInfoModule> articleModules);
    void getAllArticleModuleFailed();

    void articleCommentSuccess();
    void articleCommentFailed();

    /**
     * The success calls for comments and details carry no data, so any result must reach the
     * screen some other way.
     */
    void getArticleCommentByArticleIdSuccess();
    void getArticleCommentByArticleIdFailed();

    void getArticleDetailByArticleIdSuccess();
    void getArticleDetailByArticleIdFailed();

    /**
     * Pairs with listFailed. Both carry queryType, and success adds moduleId and total alongside
     * the records.
     */
    void listinfoHotSuccess(List<ResInfoHotRecommend.RecordsBean> resInfoHotRecommendList,int moduleId,int total,int queryType);
    void listFailed(int queryType);




    void showPrb();

    void hidePrb();
}
