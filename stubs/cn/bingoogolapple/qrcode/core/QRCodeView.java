/*
 * 替代品（stand-in）：BGAQRCode 的 QRCodeView，本仓库依据调用方自行编写。
 * 相机是设备，这里不做取景与解码：没有相机时，startCamera 通过 Delegate 报告打开相机出错；
 * 扫描结果由持有 Delegate 的界面在 onScanQRCodeSuccess 中接收。
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {
    protected Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (Camera.getNumberOfCameras() == 0 && mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    /**
     * Does nothing here, so no scan ever reaches onScanQRCodeSuccess; the library starts camera
     * decoding at this call.
     */
    public void startSpotAndShowRect() {
    }

    public void stopCamera() {
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        mDelegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
