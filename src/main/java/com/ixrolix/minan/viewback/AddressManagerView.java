/*
 * Screen callbacks that receive the loaded address list or a failure, plus showing and hiding
 * progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResAddress;

import java.util.List;

public interface AddressManagerView  extends BaseViewCallback {

    void getAddressListSuccess(List<ResAddress> recordsBeans);

    void getAddressListFailed();

    void showPrb();

    void hidePrb();
}
