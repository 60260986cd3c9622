package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResUserExperience;

import java.util.List;

public interface DynamicView extends BaseViewCallback {

    void listSuccess(List<ResUserExperience.RecordsBean> records,int pageNum);
    void listFailed(int pageNum);

    void saveLikeSuccess(ResUserExperience.RecordsBean recordsBeans,int i);
    void saveLikeFailed();

    void deleteSuccess(int i);
    void deleteFailed();

    void showPrb();

    void hidePrb();
}
