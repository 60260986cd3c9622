/*
 * 替代品（stand-in）：BGAQRCode 的 ZXingView，本仓库依据调用方自行编写（见 QRCodeView）。
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * Lacks the library's three-argument constructor.
 */
public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
