/*
 * Reports whether a picture upload succeeded, with no data, and shows or hides progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;

public interface PostNewsView extends BaseViewCallback {

    void uploadPicSuccess();

    void uploadPicFailed();

    void showPrb();

    void hidePrb();
}
