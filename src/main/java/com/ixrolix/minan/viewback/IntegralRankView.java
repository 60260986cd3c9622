/*
 * Screen callbacks that receive a ResIntegralRank exchange history, or a failure, plus showing and
 * hiding progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResIntegralRank;

public interface IntegralRankView extends BaseViewCallback {

    void goodsExchangeHistorySuccess(ResIntegralRank resIntegralRank);

    void goodsExchangeHistoryFailed();

    void showPrb();

    void hidePrb();
}
