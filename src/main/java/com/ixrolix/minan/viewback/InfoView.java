/*
 * Screen callbacks that receive the ResInfoType article type list, or a failure, plus showing and
 * hiding progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.ResInfoType;

import java.util.List;

public interface InfoView extends BaseViewCallback {

    void getAllArticleTypeSuccess(List<ResInfoType> resInfoTypeList);

    void getAllArticleTypeFailed();

    void showPrb();

    void hidePrb();
}
