/*
 * Holds the view callback a presenter reports to between onAttachView and onDetachView;
 * ifViewAttached runs work only while one is attached, so results arriving after detach are
 * dropped.
 */
package com.ixrolix.minan.base;

public abstract class BasePresenter<V extends BaseViewCallback> {
    private V mViewCallback;

    public void onAttachView(V viewCallback) {
        mViewCallback = viewCallback;
    }

    public void onDetachView() {
        mViewCallback = null;
    }

    public boolean isViewAttached() {
        return mViewCallback != null;
    }

    protected void ifViewAttached(ExecuteViewCallback<V> executable) {
        if (mViewCallback != null) {
            executable.run(mViewCallback);
        }
    }

    protected V getViewCallback() {
        return mViewCallback;
    }

    public interface ExecuteViewCallback<V> {
        void run(V viewCallback);
    }

}
