/*
 * Screen callbacks reporting the success or failure of adding, updating and deleting an address,
 * plus showing and hiding progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;

public interface AddAddressView extends BaseViewCallback {

    void updateAddressSuccess();

    void updateAddressFailed();

    void addAddressSuccess();

    void addAddressFailed();

    void deleteAddressSuccess();

    void deleteAddressFailed();

    void showPrb();

    void hidePrb();
}
