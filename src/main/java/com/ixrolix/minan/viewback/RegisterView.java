/*
 * Callbacks for requesting a code, whose success passes the code string, and for registering.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;

public interface RegisterView extends BaseViewCallback {

    void codeSuccess(String code);

    void codeFailed();

    void registerSuccess();

    void registerFailed();

    void showPrb();

    void hidePrb();
}
