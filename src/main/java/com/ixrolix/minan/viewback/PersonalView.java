/*
 * Callbacks for account edits and for a portrait upload, whose success passes the uploaded image
 * URL. Unsubscribe has only a success callback.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;

public interface PersonalView extends BaseViewCallback {

    void updateAccountSuccess();

    void updateAccountFailed();

    void uploadPortraitSuccess(String url);

    void uploadPortraitFailed();

    void unsubscribeSuccess();

    void showPrb();

    void hidePrb();
}
