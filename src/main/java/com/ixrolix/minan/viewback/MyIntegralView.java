/*
 * Callbacks for a goods list and for exchanging goods. The list success and the list failure both
 * carry the queryType, and an exchange success returns the record together with its position in
 * the list.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResExchange;

import java.util.List;

public interface MyIntegralView extends BaseViewCallback {

    void goodsListSuccess(List<ResExchange.RecordsBean> recordsBeans, int queryType);

    void goodsListFailed(int queryType);

    void goodsExchangeSuccess(ResExchange.RecordsBean recordsBean, int position);

    void goodsExchangeFailed();

    void showPrb();

    void hidePrb();
}
