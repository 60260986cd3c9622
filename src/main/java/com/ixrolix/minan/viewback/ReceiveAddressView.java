/*
 * Callbacks for saving, viewing and listing addresses and for exchanging goods, each with a
 * Success and a Failed method. The view and list successes carry the loaded data. The exchange
 * success passes only the record, with no position, unlike MyIntegralView.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResAddress;
import com.ixrolix.minan.model.res.ResExchange;
import com.ixrolix.minan.model.res.ResReceiveAddress;

import java.util.List;

public interface ReceiveAddressView extends BaseViewCallback {

    void saveAddressSuccess();

    void saveAddressFailed();

    void viewAddressSuccess(ResReceiveAddress resReceiveAddress);

    void viewAddressFailed();

    void goodsExchangeSuccess(ResExchange.RecordsBean recordsBean);

    void goodsExchangeFailed();

    void getAddressListSuccess(List<ResAddress> resAddresses);

    void getAddressListFailed();

    void showPrb();

    void hidePrb();
}
