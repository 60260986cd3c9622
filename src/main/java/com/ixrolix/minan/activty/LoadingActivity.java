/*
 * Runs the splash screen. Shortly after start it asks the presenter for splash content, and the
 * presenter answers through appHomePageSuccess or appHomePageFailed. When content arrives, first
 * installs and upgraded installs see the agreement dialog first. Otherwise the two splash images
 * are shown in turn, each moving on about a second after it loads or fails, and then HomeActivity
 * opens. The resLoading field carries the response to the image chain and to the countdown
 * handler, and the handler field doubles as the stop switch that destroyThread clears. The skip
 * button leaves early, to HomeActivity or LoginActivity depending on whether an account is saved.
 */
package com.ixrolix.minan.activty;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.res.ResLoading;
import com.ixrolix.minan.presenter.LoadingPresenter;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.view.dialog.AgreementDialog;
import com.ixrolix.minan.viewback.LoadingView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

/**
 * 描述:启动界面
 */
public class LoadingActivity extends BaseActivity<LoadingView, LoadingPresenter> implements View.OnClickListener, LoadingView {
    /**
     * Shows the first splash image and, in the handler's step 10, a GIF of the second URL; its
     * postDelayed also schedules the step-0 chain.
     */
    private ImageView mIvLoading;
    /**
     * Shows the second splash image; its postDelayed schedules the final jump to HomeActivity.
     */
    private ImageView mIvLoading1;
    /**
     * Skip button; handler step 10 makes it visible, and each countdown tick rewrites its text.
     */
    private QMUIButton mQmBtnLoading;
    /**
     * Kept so that a second showAgreementDialog call can dismiss the earlier instance before
     * creating a new one.
     */
    private AgreementDialog agreementDialog;
    /**
     * Null until appHomePageSuccess stores the response; a null value means there is no splash
     * content, and the code routes around the images.
     */
    private ResLoading resLoading;

    @Override
    protected int layoutResId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIvLoading = findViewById(R.id.iv_loading);
        mIvLoading1 = findViewById(R.id.iv_loading1);
        mQmBtnLoading = findViewById(R.id.qmBtn_loading);
        // The skip button is the only view given this listener, so onClick checks just its id.
        mQmBtnLoading.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qmBtn_loading) {
            // An empty saved account (the "" default) means no one has logged in, so skipping goes
            // to LoginActivity instead of HomeActivity.
            if (!TextUtils.isEmpty((String) SPUtil.getData(SPUtil.LOGIN_ACCOUNT, ""))) {
                openActivity(HomeActivity.class, true);
            } else {
                openActivity(LoginActivity.class, true);
            }
            // Clearing the handler after navigating makes its null checks stop scheduling further
            // countdown ticks.
            destroyThread();
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The content request is posted 500 ms later on the splash view's queue. The false
        // argument is appHomePage's only parameter, and the checkGPS flag that comes back in
        // appHomePageSuccess is not read here.
        mIvLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                ifPresenterAttached(new ExecutePresenter<LoadingPresenter>() {
                    @Override
                    public void run(LoadingPresenter presenter) {
                        presenter.appHomePage(false);
                    }
                });
            }
        }, 500);
    }

    /**
     * Both the returning-user path and the agreement-confirm path reach the image chain through
     * this method.
     */
    private void sendHand() {
        loadImgs();
    }

    private void loadImgs() {
        // At least one non-empty URL is enough to start the chain; for example, an empty first URL
        // with a set second URL still starts at step 0.
        if (resLoading != null && (!TextUtils.isEmpty(resLoading.getFirstImgUrl())
        || !TextUtils.isEmpty(resLoading.getSecondImgUrl()))) {
            // Waits a second before the first image starts loading.
            mIvLoading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgList(0);
                }
            }, 1000);
        } else {
            // With no URLs there is nothing to show, so startup goes straight to HomeActivity.
            openActivity(HomeActivity.class, true);
        }
    }

    /**
     * Step 0 loads the first URL into mIvLoading, and any other value of i loads the second URL
     * into mIvLoading1. Every outcome, success or failure, schedules the next move one second
     * later, so a bad URL never stalls startup.
     */
    private void imgList(int i) {
        if (i == 0) {
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.error(R.drawable.loading_drawable);
            options.placeholder(R.drawable.loading_drawable);
            // isImage decides static or GIF decoding; any type it rejects, including null or
            // "gif", takes the asGif branch.
            if (isImage(resLoading.getFirstImgType())) {
                Glide.with(this).load(resLoading.getFirstImgUrl())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                mIvLoading.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgList(1);
                                    }
                                }, 1000);
                                // Returning false leaves the result unhandled, so Glide still
                                // delivers the error drawable to the ImageView; this listener only
                                // schedules step 1.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource,
                                                           Object model, Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                // Gives the loaded first image about a second on screen before
                                // step 1 begins.
                                mIvLoading.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgList(1);
                                    }
                                }, 1000);
                                return false;
                            }
                        })
                        .into(mIvLoading);
            } else {
                // A resource that cannot be decoded as a GIF fails into onLoadFailed, which still
                // advances to step 1.
                Glide.with(this)
                        .asGif()
                        .load(resLoading.getFirstImgUrl())
                        .addListener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                mIvLoading.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgList(1);
                                    }
                                }, 1000);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                mIvLoading.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgList(1);
                                    }
                                }, 1000);
                                return false;
                            }
                        })
                        .into(mIvLoading);
            }
        } else {
            // Final step: it mirrors step 0, but both callbacks end the chain by opening
            // HomeActivity instead of advancing.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            if (isImage(resLoading.getSecondImgType())) {
                Glide.with(this).load(resLoading.getSecondImgUrl())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                // Posted through mIvLoading1 one second after the failure, so
                                // startup continues even when the second image is missing.
                                mIvLoading1.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openActivity(HomeActivity.class, true);
                                    }
                                }, 1000);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource,
                                                           Object model, Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                mIvLoading1.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openActivity(HomeActivity.class, true);
                                    }
                                }, 1000);
                                return false;
                            }
                        })
                        .into(mIvLoading1);
            } else {
                // GIF branch of the final step, taken when the second type is not one of isImage's
                // extensions.
                Glide.with(this)
                        .asGif()
                        .load(resLoading.getSecondImgUrl())
                        .addListener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                mIvLoading1.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openActivity(HomeActivity.class, true);
                                    }
                                }, 1000);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                mIvLoading1.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openActivity(HomeActivity.class, true);
                                    }
                                }, 1000);
                                return false;
                            }
                        })
                        .into(mIvLoading1);
            }
        }
    }

    /**
     * Countdown driven by message values. Trace from 10: it loads the second URL as a GIF into
     * mIvLoading if its type is not a still image, shows the skip button, and queues 3. Then 3, 2,
     * 1 and 0 each show "n 跳过" and queue n-1 a second later. At -1 it opens HomeActivity and
     * clears the handler, so -2 is never queued.
     */
    private Handler mLoadingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 10:
                        if (!isImage(resLoading.getSecondImgType())) {
                            GlideClient.loadGif(LoadingActivity.this, resLoading.getSecondImgUrl(),
                                    mIvLoading, -1, -1, true, true,
                                    -1, false, ImageView.ScaleType.CENTER_CROP);
                        }
                        // The field is null after destroyThread, and this check is what keeps a
                        // late message from restarting the count.
                        if (mLoadingHandler != null) {
                            mLoadingHandler.sendEmptyMessageDelayed(3, 1000);
                        }
                        mQmBtnLoading.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // 倒计时：非负数显示剩余秒数，结束后进入首页
                        if (msg.what >= 0) {
                            mQmBtnLoading.setText(String.format("%d%s", msg.what, " 跳过"));
                        } else {
                            openActivity(HomeActivity.class, true);
                            destroyThread();
                        }
                        if (mLoadingHandler != null) {
                            // Always queues the next lower value while the field is set; on -1,
                            // destroyThread has just nulled it, which ends the chain.
                            mLoadingHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
                        }
                        break;
                }
            }
            return false;
        }
    });

    @Override
    protected LoadingPresenter createPresenter() {
        return new LoadingPresenter();
    }

    @Override
    protected void onDestroy() {
        // Clears the handler after the base teardown, so no tick is scheduled against a destroyed
        // activity.
        super.onDestroy();
        destroyThread();
    }

    /**
     * Nulling the field is what every handler null check tests; a second call finds null and does
     * nothing.
     */
    public void destroyThread() {
        if (mLoadingHandler != null) {
            mLoadingHandler.removeCallbacks(null);
            mLoadingHandler = null;
        }
    }

    public void showAgreementDialog() {
        if (agreementDialog != null) agreementDialog.dismiss();
        agreementDialog = new AgreementDialog();
        agreementDialog.setOnBtnClickListener(new AgreementDialog.OnBtnClickListener() {
            @Override
            public void onConfirm(Bundle bundle) {
                // Navigation on confirm happens only when isNewApp is true, and the two flags
                // below are saved on every confirm. For example, on a first install the saved
                // version is 0, so the app moves on and then records the current version code.
                if (isNewApp()) {
                    if (resLoading != null) {
                        sendHand();
                    }else{
                        openActivity(HomeActivity.class, true);
                    }
                }
                SPUtil.saveData(SPUtil.LOGIN_NOT_FIRST_LOGIN,true);
                SPUtil.saveData(SPUtil.VERSION,QMUIPackageHelper.getVersionCode(LoadingActivity.this));
            }

            @Override
            public void onCancel(Bundle bundle) {
                // Declining the agreement stops the countdown and closes the splash screen without
                // opening any other screen.
                destroyThread();
                finish();
            }
        });
        agreementDialog.show(getSupportFragmentManager(), "agreementDialog");
    }

    @Override
    public void appHomePageSuccess(ResLoading resLoading, boolean checkGPS) {
        // Stored before branching because sendHand, imgList and the handler all read this field.
        this.resLoading = resLoading;
        if (this.resLoading != null) {
            if (isNewApp()) {
                showAgreementDialog();
            }else {
                sendHand();
            }
        } else {
            // With no content, only a user who has already confirmed once (the flag is saved in
            // onConfirm) goes straight home; everyone else sees the agreement.
            if ((boolean) SPUtil.getData(SPUtil.LOGIN_NOT_FIRST_LOGIN,false)) {
                openActivity(HomeActivity.class, true);
            }else{
                showAgreementDialog();
            }
        }
    }

    //更新为新版本
    public boolean isNewApp() {
        // Compares the installed version code with the one saved on the last confirm, which
        // defaults to 0. For example, installed 12 against saved 0 gives true, and after a confirm
        // saves 12 it gives false until the code rises.
        return QMUIPackageHelper.getVersionCode(this) > (long) SPUtil.getData(SPUtil.VERSION, 0L);
    }

    @Override
    public void showMsg(String msg) {

    }

    private boolean isImage(String type) {
        // Exact lowercase match only, so "PNG", "gif", an empty string or null all return false
        // and are loaded as GIFs.
        return "png".equals(type) ||
                "jpg".equals(type) ||
                "jpeg".equals(type) ||
                "bmp".equals(type) ||
                "webp".equals(type);
    }

    @Override
    public void appHomePageFailed() {
        // A failed content request does not block startup; it goes straight to HomeActivity.
        openActivity(HomeActivity.class, true);
    }
}
