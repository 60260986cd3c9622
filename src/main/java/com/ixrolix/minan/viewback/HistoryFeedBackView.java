/*
 * Delivers the list of past feedback records, or a failure with no detail, plus showPrb and
 * hidePrb.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResHistoryFeedBack;

import java.util.List;

public interface HistoryFeedBackView extends BaseViewCallback {

    void listHistorySuccess(List<ResHistoryFeedBack.RecordsBean> recordsBeans);
    void listHistoryFailed();

    void showPrb();

    void hidePrb();
}
