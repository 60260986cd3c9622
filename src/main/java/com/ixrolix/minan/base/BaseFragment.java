/*
 * Base for fragments built on the Fragmentation library that pairs each fragment with a presenter.
 * onCreateView inflates layoutResId and calls initView, but the presenter is only created and
 * attached in onLazyInitView, so initView runs before any presenter exists. onDestroyView detaches
 * and drops the presenter, unhooks drawable callbacks across the view tree and clears contentView.
 * Subclasses reach the presenter through ifPresenterAttached, and most lifecycle overrides here
 * only log.
 */
package com.ixrolix.minan.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.view.dialog.ProgressDialog;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The fragment itself is handed to the presenter as its V callback, so a subclass is expected to
 * implement V.
 */
public abstract class BaseFragment<V extends BaseViewCallback, P extends BasePresenter<V>> extends SupportFragment {
    protected View contentView;
    protected P presenter;
    /**
     * Created on the first dialogShow and reused afterwards.
     */
    protected ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(layoutResId(), container, false);
        showLog("onCreateView");
        initView(savedInstanceState);
        return contentView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showLog("onLazyInitView");
        initPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showLog("onDestroyView");
        destroyPresenter();
        // Runs after the presenter is detached, so no presenter result reaches the view while its
        // tree is being emptied.
        unbindDrawables(getView());
        contentView = null;
    }

    private void unbindDrawables(View view) {
        // Clearing the callback stops the drawable from keeping a reference to this view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    protected <T extends View> T findViewById(int id) {
        // Only usable between onCreateView and onDestroyView, since contentView is null outside
        // that span.
        return contentView.findViewById(id);
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract int layoutResId();

    protected abstract P createPresenter();

    private void initPresenter() {
        // A null from createPresenter leaves the fragment without a presenter, and each later
        // ifPresenterAttached call tries to create one again.
        presenter = createPresenter();
        if (presenter != null) {
            V callback = getViewCallback();
            if (callback != null) {
                presenter.onAttachView(callback);
            }
        }
    }

    private void destroyPresenter() {
        if (presenter != null) {
            presenter.onDetachView();
            presenter =null;
        }
    }

    private V getViewCallback() {
        try {
            // Returns the fragment itself, typed as the callback V.
            return (V) this;
        } catch (Exception e) {
            LogSimba.E("no implements specified interface");
        }
        return null;
    }

    /**
     * Runs the work directly when a presenter exists and is attached; otherwise it builds and
     * attaches a fresh one first, and if that still yields none attached the executable receives
     * null.
     */
    protected void ifPresenterAttached(ExecutePresenter<P> executable) {
        BasePresenter<V> presenter = null;
        if (this.presenter != null && this.presenter.isViewAttached()) {
            presenter = this.presenter;
        }
        if (presenter != null) {
            executable.run((P) presenter);
        } else {
            LogSimba.E("presenter has detached");
            // Replaces any detached presenter with a new one from createPresenter.
            initPresenter();
            presenter = null;
            if (this.presenter != null && this.presenter.isViewAttached()) {
                presenter = this.presenter;
            }
            executable.run((P) presenter);
        }
    }

    protected void dialogShow() {
        // Skips showing when the host activity is missing or finishing, since a dialog then has no
        // window to attach to.
        if (_mActivity != null && !_mActivity.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(_mActivity);
            }
            progressDialog.show();
        }
    }

    protected void dialogDismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    public interface ExecutePresenter<P> {
        void run(P presenter);
    }


    // 生命周期
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        showLog("onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLog("onCreate");
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        showLog("onCreateAnimation");
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLog("onActivityCreated");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        showLog("onSaveInstanceState");
    }
    @Override
    public void onResume() {
        super.onResume();
        showLog("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        showLog("onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showLog("onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        showLog("onHiddenChanged");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showLog("setUserVisibleHint");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        showLog("onSupportVisible");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        showLog("onSupportInvisible");
    }

    /**
     * Logs at error level under the tag Fragment, prefixed with the concrete subclass name.
     */
    private void showLog(String tag) {
        Log.e("Fragment", getClass().getSimpleName() + " : " + tag);
    }
}
