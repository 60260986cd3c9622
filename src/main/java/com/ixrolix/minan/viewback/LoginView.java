/*
 * Screen callbacks for the login outcome and for progress display.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;

public interface LoginView extends BaseViewCallback {

    void loginSuceess();

    void loginFailed();

    void showPrb();

    void hidePrb();
}
