/*
 * Callbacks that report user experience list loads, likes and deletions back to a screen as
 * success and failure pairs, plus showPrb and hidePrb.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResUserExperience;

import java.util.List;

public interface DynamicView extends BaseViewCallback {

    /**
     * The type int comes back on both success and failure, so the implementer sees it on either
     * outcome.
     */
    void listSuccess(List<ResUserExperience.RecordsBean> records,int type);
    void listFailed(int type);

    void saveLikeSuccess(ResUserExperience.RecordsBean recordsBeans,int position);
    void saveLikeFailed();

    void deleteSuccess(int position);
    void deleteFailed();

    void showPrb();

    void hidePrb();
}
