/*
 * Declares the same code-request callbacks as RegisterView, followed here by password-update
 * success and failure.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;

public interface UpdatePasswordView extends BaseViewCallback {

    void codeSuccess(String code);

    void codeFailed();

    void updatePasswordSuccess();

    void updatePasswordFailed();

    void showPrb();

    void hidePrb();
}
