/*
 * QR scanner screen that returns the first decoded text to its caller. ZXingView runs the camera
 * between onStart and onStop and reports back through the Delegate callbacks. The flashlight
 * control is toggled by tap and shown automatically in the dark. The flashlight's on/off state is
 * read back from its label text, so that label is the only record of the state.
 */
package com.ixrolix.minan.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.view.TitleView;

public class ScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {

    private TitleView mTopbar;
    private ZXingView mZXingView;
    private ImageView mIvFlashlight;
    private TextView mTvDescription;
    private TextView mTvFlashlight;
    private LinearLayout llFlashlight;

    @Override
    protected int layoutResId() {
        return R.layout.activity_scan;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the screen talks only to ZXingView.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTopbar = findViewById(R.id.topbar);
        mTopbar.setBackgroundColor(getResources().getColor(R.color.app_color_transparent));
        mTopbar.getTvTitle().setTextColor(getResources().getColor(R.color.app_color_white));
        mTopbar.setTitle("扫一扫");

        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);

        mIvFlashlight = findViewById(R.id.iv_flashlight);
        llFlashlight = findViewById(R.id.ll_flashlight);
        mIvFlashlight.setOnClickListener(this);
        mTvDescription = findViewById(R.id.tv_description);
        mTvFlashlight = findViewById(R.id.tv_flashlight);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void vibrate() {
        // Vibrates for 200 ms as feedback for a successful scan.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        LogSimba.E("扫描结果为：" + result);

        // The decoded text goes back under the "scan" extra with CodeConfig.RESULT_SCAN as the
        // result code, and the screen closes after the first successful scan.
        Intent intent = new Intent();
        intent.putExtra("scan", result);
        setResult(CodeConfig.RESULT_SCAN, intent);
        finish();
    }

    /**
     * 闪光灯前判断闪光灯是关闭还是开启
     * @return true->关闭
     */
    private boolean isFlashClose(){
        // Off means the label equals the text onClick sets when turning the light off; any other
        // label counts as on.
        String lightState = mTvFlashlight.getText().toString();
        return lightState.equals("轻触照亮");
    }

    /**
     * 当环境亮度改变回调
     *
     * @param isDark 是否是暗的
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // While the light is off, the control appears in the dark and hides in bright light; once
        // the light is on, the control stays as it is so the user can switch it off.
        if(isFlashClose()){
            if (isDark) {
                if (llFlashlight.getVisibility() != View.VISIBLE) {
                    llFlashlight.setVisibility(View.VISIBLE);
                }
            } else {
                if (llFlashlight.getVisibility() == View.VISIBLE) {
                    llFlashlight.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 处理打开相机出错
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        LogSimba.E("打开相机出错");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_flashlight){
            if(isFlashClose()){
                mZXingView.openFlashlight();
                mIvFlashlight.setImageResource(R.mipmap.scan_open_light);
                mTvFlashlight.setTextColor(getResources().getColor(R.color.app_color_white));
                mTvFlashlight.setText("轻触关闭");
            }else{
                mZXingView.closeFlashlight();
                mIvFlashlight.setImageResource(R.mipmap.scan_close_light);
                mTvFlashlight.setTextColor(getResources().getColor(R.color.app_color_blue));
                mTvFlashlight.setText("轻触照亮");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Preview and decoding start on every onStart and stop in onStop, which frees the camera
        // while the screen is hidden.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the base class is destroyed.
        mZXingView.onDestroy();
        super.onDestroy();
    }
}
