/*
 * Loads the URL passed in the launching Intent into a WebView, with an optional header title. When
 * an article id is present, a view is reported through InfoSubPresenter and the header is hidden;
 * otherwise the title is shown and the WebView is pushed below it. MyWebChromeClient swaps the
 * WebView for a video container when the page enters full screen. fullScreen flips the requested
 * orientation on both entry and exit, and onConfigurationChanged then sets window fullscreen flags
 * to match. The activity has no presenter of its own, and onDestroy releases the WebView.
 */
package com.ixrolix.minan.activty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.presenter.InfoSubPresenter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.lang.reflect.Method;

public class WebActivity extends BaseActivity {

    /**
     * Intent extra keys for the page address, the header text and the article id, all read in
     * initData.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String ARTICLEID = "articleId";

    private WebView wvBookPlay;
    private FrameLayout flVideoContainer;
    private TextView tv_web_title;
    private ImageView ivWebBack;
    private String url;
    private String title;
    private String articleId;

    @Override
    protected int layoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Holds the callback that the WebView passed with the most recent custom view.
         */
        private CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            fullScreen();
            wvBookPlay.setVisibility(View.GONE);
            ivWebBack.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            flVideoContainer.addView(view);
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView");
            fullScreen();
            wvBookPlay.setVisibility(View.VISIBLE);
            ivWebBack.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }
    }

    /**
     * Toggles instead of forcing one mode: portrait requests landscape, and any other orientation
     * requests portrait. Entering video in portrait therefore requests landscape, and exiting
     * requests portrait again.
     */
    private void fullScreen() {
        int screenOrientation = this.getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.e("ToVmp", "横屏");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.e("ToVmp", "竖屏");
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the WebView was never bound.
        if (wvBookPlay != null) {
            wvBookPlay.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_web_title = findViewById(R.id.tv_web_title);
        wvBookPlay = findViewById(R.id.wvBookPlay);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        ivWebBack = findViewById(R.id.iv_web_back);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            articleId = intent.getStringExtra(ARTICLEID);
        }

        // The params are adjusted in both branches below but applied to the WebView only when a
        // URL is present.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wvBookPlay.getLayoutParams();
        // Article pages report one view and drop the header, so the WebView starts at the top
        // edge.
        if (!TextUtils.isEmpty(articleId)) {
            InfoSubPresenter infoSubPresenter = new InfoSubPresenter();
            infoSubPresenter.addViewTimes(articleId);
            tv_web_title.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            tv_web_title.setVisibility(View.VISIBLE);
            tv_web_title.setText(title);
            // The 66dp top margin keeps the visible header from covering the start of the page.
            layoutParams.setMargins(0, QMUIDisplayHelper.dp2px(this, 66), 0, 0);
        }
        // With a missing or empty URL the WebView stays blank and the back button gets no
        // listener.
        if (!TextUtils.isEmpty(url)) {
            wvBookPlay.setLayoutParams(layoutParams);
            ivWebBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            wvBookPlay.getSettings().setJavaScriptEnabled(true);
            // Lays the page out at its own viewport width and zooms out to fit that width on
            // screen.
            wvBookPlay.getSettings().setUseWideViewPort(true);
            wvBookPlay.getSettings().setLoadWithOverviewMode(true);

            // Blocks file: URLs from loading local files.
            wvBookPlay.getSettings().setAllowFileAccess(false);
			/* 设置支持缩放 */
            wvBookPlay.getSettings().setSupportZoom(true);
            wvBookPlay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            try {
                // The setter is looked up by reflection and set to false. Any failure is printed
                // and page setup continues.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // 通过反射调用 setAllowUniversalAccessFromFileURLs
                    Method m = wvBookPlay.getSettings().getClass()
                            .getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                    if (m != null) {
                        m.invoke(wvBookPlay.getSettings(), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            wvBookPlay.getSettings().setPluginState(WebSettings.PluginState.ON);

            wvBookPlay.getSettings().setDomStorageEnabled(true);
            // Without this client the full-screen video callbacks above would never be called.
            wvBookPlay.setWebChromeClient(new MyWebChromeClient());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 不允许混合内容
                wvBookPlay.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // 接受cookie
            CookieManager cookieManager = CookieManager.getInstance();
            // Sets the cookie string "android" for the target URL before loading, so the first
            // request already carries it.
            StringBuffer cookieBuilder = new StringBuffer();
            cookieBuilder.append("android");
            cookieManager.setCookie(url, cookieBuilder.toString());
            cookieManager.setAcceptCookie(true);

            wvBookPlay.loadUrl(url);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; the only presenter used here is the InfoSubPresenter built in
        // initData.
        return null;
    }
}
