package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResUserExperience;

import java.util.List;

public interface InfoUserView extends BaseViewCallback {

    void listSuccess(List<ResUserExperience.RecordsBean> recordsBeans,int pageNum);
    void listFailed(int pageNum);

    void saveLikeSuccess(ResUserExperience.RecordsBean recordsBeans,int i);
    void saveLikeFailed();

    void showPrb();

    void hidePrb();
}
