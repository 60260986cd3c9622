/*
 * Home page callbacks: success carries a ResLoading and an experience flag, and failure carries
 * nothing.
 */
package com.ixrolix.minan.viewback;

import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.model.res.ResLoading;

public interface LoadingView extends BaseViewCallback {

    void appHomePageSuccess(ResLoading resLoading,boolean isExperience);
    void appHomePageFailed();
}
