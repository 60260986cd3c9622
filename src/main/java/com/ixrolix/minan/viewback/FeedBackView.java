/*
 * Reports whether a feedback submission succeeded or failed, plus showPrb and hidePrb.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;

public interface FeedBackView extends BaseViewCallback {

    void submitSuccess();

    void submitFailed();

    void showPrb();

    void hidePrb();
}
