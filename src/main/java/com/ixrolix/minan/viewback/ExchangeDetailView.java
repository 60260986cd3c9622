/*
 * Receives goods exchange history records or a failure, each with the mode int, plus showPrb and
 * hidePrb.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResExchangeDetail;

import java.util.List;

public interface ExchangeDetailView extends BaseViewCallback {

    void goodsExchangeHistorySuccess(List<ResExchangeDetail.RecordsBean> recordsBeans,int mode);

    void goodsExchangeHistoryFailed(int mode);

    void showPrb();

    void hidePrb();
}
