/*
 * Base for the app's presenter-driven activities. onCreate inflates the layout the subclass names,
 * creates the presenter and attaches the activity as its view callback, then calls initView and
 * then initData. Each activity registers with ActivityFinishUtil on create and unregisters on
 * destroy, where the presenter is also detached, and onResume records it as ActivityManager's
 * current activity. Helpers start other activities with optional extras, a slide transition or
 * finishing, and show one lazily created progress dialog.
 */
package com.ixrolix.minan.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixrolix.minan.R;
import com.ixrolix.minan.activty.ActivityManager;
import com.ixrolix.minan.utils.ActivityFinishUtil;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.view.dialog.ProgressDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity<V extends BaseViewCallback, P extends BasePresenter<V>> extends SupportActivity {
    protected View mContentView;
    protected P mPresenter;
    /**
     * Set at construction, so it is already usable before onCreate runs.
     */
    protected Context mContext = this;
    protected ProgressDialog progressDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSimba.E("onCreate");
        // Nulling the saved fragments entry before super.onCreate means the superclass finds no
        // fragment state, so no fragments are recreated from it; other saved values stay.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        ActivityFinishUtil.addActivity(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // A subclass returning 0 gets no content view from here and must set one itself.
        if (layoutResId() != 0) {
            mContentView = LayoutInflater.from(mContext).inflate(layoutResId(), null);
            setContentView(mContentView);
        }
        // The presenter is created and attached before initView and initData, so both can already
        // use mPresenter.
        initPresenter();
        initView(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogSimba.E("onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogSimba.E("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getInstance().setCurrentActivity(this);
        LogSimba.E("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogSimba.E("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter reference is kept after detaching, so ifPresenterAttached depends on its
        // attached state rather than on null.
        ActivityFinishUtil.removeActivity(this);
        if (mPresenter != null) {
            mPresenter.onDetachView();
        }
        LogSimba.E("onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogSimba.E("onActivityResult");
    }

    private void initPresenter() {
        mPresenter = createPresenter();
        // A subclass may return no presenter; the activity then runs without one, and
        // ifPresenterAttached only logs.
        if (mPresenter != null) {
            V callback = getViewCallback();
            if (callback != null) {
                mPresenter.onAttachView(callback);
            }
        }
    }

    protected abstract int layoutResId();

    protected abstract P createPresenter();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    private V getViewCallback() {
        try {
            // The activity itself is handed to the presenter as its view callback.
            return (V) this;
        } catch (Exception e) {
            LogSimba.E("no implements specified BaseViewCallback");
        }
        return null;
    }

    /**
     * Runs the action only when a presenter exists and reports its view attached, and otherwise
     * only logs. Use it for callbacks that may arrive after onDestroy.
     */
    protected void ifPresenterAttached(ExecutePresenter<P> executable) {
        BasePresenter<V> presenter = null;
        if (mPresenter != null && mPresenter.isViewAttached()) {
            presenter = mPresenter;
        }
        if (presenter != null) {
            executable.run((P) presenter);
        } else {
            LogSimba.E("presenter has detached");
        }
    }

    public void openActivity(Class<?> clazz, boolean isFinish) {
        openActivity(clazz, null, isFinish);
    }

    public void openActivity(Class<?> clazz, Bundle bundle, boolean isFinish) {
        openActivity(clazz, bundle, isFinish, false);
    }

    protected void openActivityWithAnimation(Class<?> clazz, boolean isFinish) {
        openActivityWithAnimation(clazz, null, isFinish);
    }

    protected void openActivityWithAnimation(Class<?> clazz, Bundle bundle, boolean isFinish) {
        openActivity(clazz, bundle, isFinish, true);
    }

    /**
     * The transition is overridden right after startActivity so it applies to this launch. finish
     * comes last, after the new activity has been started.
     */
    protected void openActivity(Class<?> clazz, Bundle bundle, boolean isFinish, boolean isAnim) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isAnim) {
            overridePendingTransition(R.anim.anim_activity_right_in, R.anim.anim_activity_left_out);
        }
        if (isFinish) {
            finish();
        }
    }

    public void openActivityForResult(Class<?> clazz, int requestCode) {
        openActivityForResult(clazz, requestCode, null);
    }

    public void openActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * One dialog is created on first use and reused by later calls.
     */
    protected void dialogShow() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    protected void dialogDismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The action passed to ifPresenterAttached, which receives the presenter typed as P.
     */
    public interface ExecutePresenter<P> {
        void run(P presenter);
    }
}
