/*
 * Screen callbacks for the code request and the login result, plus progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;

public interface CodeLoginView extends BaseViewCallback {

    void codeSuccess();

    void codeFailed();

    void LoginSuccess();

    void LoginFailed();

    void showPrb();

    void hidePrb();


}
