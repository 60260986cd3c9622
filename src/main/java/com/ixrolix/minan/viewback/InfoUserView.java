/*
 * The same callbacks as DynamicView without deletion: user experience lists tagged by type, a like
 * result with its position, and showPrb and hidePrb.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResUserExperience;

import java.util.List;

public interface InfoUserView extends BaseViewCallback {

    void listSuccess(List<ResUserExperience.RecordsBean> recordsBeans,int type);
    void listFailed(int type);

    void saveLikeSuccess(ResUserExperience.RecordsBean recordsBeans,int position);
    void saveLikeFailed();

    void showPrb();

    void hidePrb();
}
