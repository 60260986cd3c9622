/*
 * Screen callbacks for loading a ResComment detail and for submitting a comment, each success or
 * failure, plus progress.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResComment;

public interface CommentView extends BaseViewCallback {

    void detailSuccess(ResComment resComment);
    void detailFailed();
    void commentSuccess();
    void commentFailed();

    void showPrb();

    void hidePrb();
}
