/*
 * A single process-wide instance that holds a WeChat API handle. regToWx must run before
 * loginWeiXin, because the login uses the handle that regToWx creates. Login sends an
 * authorization request with the snsapi_userinfo scope. When WeChat is not installed, it shows a
 * toast and posts two EventBus events instead.
 */
package com.ixrolix.minan.weixin;

import android.content.Context;

import com.ixrolix.minan.model.res.ResUnion;
import com.ixrolix.minan.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录/绑定：向微信注册应用并请求授权。
 * 设备上没有微信时提示用户，并通过 EventBus 通知等待结果的界面（String 给登录页，ResUnion 给"我的"与个人信息）
 */
public class WeiXinUtil {
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final WeiXinUtil INSTANCE = new WeiXinUtil();
    private IWXAPI api;

    public static WeiXinUtil getInstance() {
        return INSTANCE;
    }

    public WeiXinUtil regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        return this;
    }

    public void loginWeiXin() {
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort("您还未安装微信客户端");
            // Two events are posted because an EventBus subscriber receives only events of its
            // parameter type. The ResUnion is built with null for both arguments.
            EventBus.getDefault().post("weixinNotInstalled");
            EventBus.getDefault().post(new ResUnion(null, null));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state value in its authorization response, where it can be compared
        // with what was sent.
        req.state = "minan";
        api.sendReq(req);
    }
}
