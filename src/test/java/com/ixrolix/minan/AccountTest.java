/*
 * Exercises account features end to end through AppDriver, which opens real activities under
 * Robolectric and talks to the TspServer started for each test. Most tests first create an account
 * with app.signUp, then move around by clicks and typed text. Instead of fixed delays, they wait
 * on toasts, visible views or stored SPUtil values. Verification codes are always read from the
 * server with server.lastCode, never from the screen. One test builds Retrofit requests without
 * sending them, to check where secrets are placed.
 */
package com.ixrolix.minan;

import android.view.View;

import com.ixrolix.minan.activty.HomeActivity;
import com.ixrolix.minan.activty.LoginActivity;
import com.ixrolix.minan.activty.MinanBindActivity;
import com.ixrolix.minan.activty.PersonalInfoActivity;
import com.ixrolix.minan.activty.RegisterActivity;
import com.ixrolix.minan.activty.UpdatePasswordActivity;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.reqService.LoginService;
import com.ixrolix.minan.reqService.RegisterService;
import com.ixrolix.minan.reqService.UpdatePasswordService;
import com.ixrolix.minan.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账号：注册、密码登录、验证码登录、忘记与修改密码、"我的"、个人信息、退出、注销、微信、401
 */
public class AccountTest extends AppCase {
    private static final String PHONE = "13800000001";
    /**
     * The password mixes letters and digits. registerChecksInputBeforeAsking shows that an
     * all-digit password such as "12345678" is refused before any request.
     */
    private static final String PASSWORD = "abc12345";

    /**
     * The lookup runs in the current activity rather than app.root(), so the Me-tab containers are
     * found even while a dialog is on top.
     */
    private View meView(int id) {
        return app.current.findViewById(id);
    }

    private HomeActivity openMeTab() {
        app.click(R.id.rl_tab_2);
        // Either container counts, so the wait suits both the logged-in and the logged-out state.
        // waitIdle then lets pending requests finish, and the cast assumes the current activity is
        // HomeActivity.
        app.waitUntil("me tab", 10, () -> meView(R.id.ll_me_logined).getVisibility() == View.VISIBLE
                || meView(R.id.ll_me_unlogined).getVisibility() == View.VISIBLE);
        app.waitIdle();
        return (HomeActivity) app.current;
    }

    /** 注册新账号并打开"我的"，等到显示账号 */
    private void meOfNewAccount() throws Exception {
        // signUp ends on the binding screen, so HomeActivity is opened explicitly. The nickname
        // field showing the phone marks that the account data has loaded.
        app.signUp(PHONE, PASSWORD);
        app.open(HomeActivity.class);
        openMeTab();
        app.waitUntil("account shown", 10, () -> PHONE.equals(app.text(R.id.tv_me_nickmane)));
    }

    @Test
    public void registerStoresAccountAndOpensBinding() throws Exception {
        app.open(LoginActivity.class);
        app.click(R.id.tv_register);
        app.follow();
        app.type(R.id.et_register_phone, PHONE);
        app.click(R.id.tv_register_code);
        // lastCode is read only after the countdown appears.
        app.waitUntil("countdown", 10, () -> app.text(R.id.tv_register_code).contains("重新获取"));
        assertEquals("the code reaches only the phone", "", app.text(R.id.et_register_verify));
        app.type(R.id.et_register_verify, app.server.lastCode("register", PHONE));
        app.type(R.id.et_register_password, PASSWORD);
        app.type(R.id.et_register_card, "110101199003071234");
        app.click(R.id.iv_register_agree);
        app.click(R.id.qmll_register);
        app.waitForActivity(MinanBindActivity.class, 10);
        assertEquals(PHONE, SPUtil.getData("account", ""));
        assertFalse(((String) SPUtil.getData("token", "")).isEmpty());
        // After registering, the account and a token are stored, but the password is not.
        assertEquals("", SPUtil.getData("password", ""));
    }

    @Test
    public void registerChecksInputBeforeAsking() throws Exception {
        app.open(RegisterActivity.class);
        // Each click below fixes one more field, so the toasts show the order of the checks: phone
        // length, password letters and digits, ID card, then the agreement box.
        app.type(R.id.et_register_phone, "1380000");
        app.click(R.id.tv_register_code);
        assertEquals("请输入11位的手机号", AppDriver.toast());
        app.type(R.id.et_register_phone, PHONE);
        app.type(R.id.et_register_verify, "123456");
        app.type(R.id.et_register_password, "12345678");
        app.click(R.id.qmll_register);
        assertEquals("请输入同时包含字母加数字的密码", AppDriver.toast());
        app.type(R.id.et_register_password, PASSWORD);
        app.type(R.id.et_register_card, "12345");
        app.click(R.id.qmll_register);
        assertEquals("请输入正确的身份证", AppDriver.toast());
        app.type(R.id.et_register_card, "110101199003071234");
        app.click(R.id.qmll_register);
        assertEquals("请阅读并勾选《敏安用户协议》", AppDriver.toast());
        app.click(R.id.iv_register_agree);
        app.click(R.id.qmll_register);
        // "123456" was never sent to this phone, so the refusal can only come from the server,
        // which shows that every local check passed.
        app.waitUntil("server refusal", 10, () -> "验证码错误".equals(AppDriver.toast()));

        // 关闭的界面不再接收 Presenter 的回调
        java.lang.reflect.Field presenter = com.ixrolix.minan.base.BaseActivity.class.getDeclaredField("mPresenter");
        // mPresenter is private in BaseActivity, so it is read by reflection. The activity is
        // taken through pause, stop and destroy before the presenter is asked whether a view is
        // still attached.
        presenter.setAccessible(true);
        app.controller.pause().stop().destroy();
        assertFalse(((com.ixrolix.minan.base.BasePresenter<?>) presenter.get(app.current)).isViewAttached());
    }

    @Test
    public void loginWithPasswordRefusesWrongPasswordThenOpensHome() throws Exception {
        app.signUp(PHONE, PASSWORD);
        // Clearing stored data logs the new account out locally while it stays registered on the
        // server.
        SPUtil.clearAllData();
        app.open(LoginActivity.class);
        app.type(R.id.et_login_phone, PHONE);
        app.type(R.id.et_login_password, "wrong1234");
        app.click(R.id.qmll_login);
        app.waitUntil("refusal", 10, () -> "密码错误".equals(AppDriver.toast()));
        // A refused login must not navigate, so no activity may be queued.
        assertNull(shadowOf(app.current).getNextStartedActivity());
        app.type(R.id.et_login_password, PASSWORD);
        app.click(R.id.qmll_login);
        app.waitForActivity(HomeActivity.class, 10);
        assertEquals(PHONE, SPUtil.getData("account", ""));
        // 0 is the default read back when nothing was saved, so a stored userId must differ from
        // it.
        assertNotEquals(0, SPUtil.getData("userId", 0));
        assertEquals("", SPUtil.getData("password", ""));
    }

    @Test
    public void passwordsTravelInTheBodyNotTheUrl() throws Exception {
        // Calling request() on a Retrofit call builds the HTTP request without sending it, so no
        // server answer is involved.
        okhttp3.Request login = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), LoginService.class)
                .login("1.0", "1", "d", "m", "m", PASSWORD, "15", "1", PHONE).request();
        okhttp3.Request register = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), RegisterService.class)
                .register("1.0", "1", "d", "m", "m", PASSWORD, "15", "1", PHONE, "123456", "", "110101199003071234").request();
        okhttp3.Request reset = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), UpdatePasswordService.class)
                .updatePassword("1.0", "1", PASSWORD, "new12345", 1).request();
        // For every call, the password must be absent from the URL and present in the body. Each
        // of these service methods must therefore send a body.
        for (okhttp3.Request request : new okhttp3.Request[]{login, register, reset}) {
            assertFalse(request.url().toString(), request.url().toString().contains(PASSWORD));
            okio.Buffer body = new okio.Buffer();
            request.body().writeTo(body);
            assertTrue(body.readUtf8().contains(PASSWORD));
        }
        assertFalse(register.url().toString().contains("110101199003071234"));
    }

    @Test
    public void loginWithSmsCode() throws Exception {
        app.signUp(PHONE, PASSWORD);
        SPUtil.clearAllData();
        app.open(LoginActivity.class);
        app.click(R.id.tv_code_login);
        app.follow();
        app.type(R.id.et_code_login_phone, PHONE);
        app.click(R.id.tv_login_code);
        app.waitUntil("countdown", 10, () -> app.text(R.id.tv_login_code).contains("重新获取"));
        // This code is read under "login", separate from the "register" and "update" purposes used
        // elsewhere.
        app.type(R.id.et_code_login_verify, app.server.lastCode("login", PHONE));
        app.click(R.id.qmll_code_login);
        app.waitForActivity(HomeActivity.class, 10);
        assertEquals(PHONE, SPUtil.getData("account", ""));
    }

    @Test
    public void forgotPasswordThenChangePasswordFromMe() throws Exception {
        app.signUp(PHONE, PASSWORD);
        app.open(LoginActivity.class);
        // The screen opened from tv_forget shows the phone and code rows, so the code-based reset
        // is used here.
        app.click(R.id.tv_forget);
        app.follow();
        app.type(R.id.et_update_phone, PHONE);
        app.click(R.id.tv_update_code);
        app.waitUntil("countdown", 10, () -> app.text(R.id.tv_update_code).contains("重新获取"));
        assertEquals("the code reaches only the phone", "", app.text(R.id.et_update_code));
        app.type(R.id.et_update_code, app.server.lastCode("update", PHONE));
        app.type(R.id.et_update_password, "new12345");
        app.click(R.id.qmll_update_password);
        app.waitUntil("finished", 10, () -> app.current.isFinishing());
        assertEquals("密码修改成功", AppDriver.toast());

        app.logIn(PHONE, "new12345");
        openMeTab();
        // When opened from the Me tab, the screen carries a phone, so the code row is hidden and
        // the old password is asked for instead.
        app.clickText("密码修改");
        UpdatePasswordActivity update = (UpdatePasswordActivity) app.follow();
        assertEquals(View.GONE, update.findViewById(R.id.ll_update_code).getVisibility());
        app.type(R.id.et_update_old_password, "new12345");
        app.type(R.id.et_update_password, "newer1234");
        app.click(R.id.qmll_update_password);
        app.waitUntil("finished", 10, () -> update.isFinishing());

        app.open(LoginActivity.class);
        app.type(R.id.et_login_phone, PHONE);
        app.type(R.id.et_login_password, "new12345");
        app.click(R.id.qmll_login);
        // The password set by the reset must now be refused. logIn with the newest password must
        // then reach HomeActivity within 10 seconds.
        app.waitUntil("old password refused", 10, () -> "密码错误".equals(AppDriver.toast()));
        app.logIn(PHONE, "newer1234");
    }

    @Test
    public void meTabShowsAccountOrLeadsToLogin() throws Exception {
        app.open(HomeActivity.class);
        openMeTab();
        app.clickText("用户协议");
        // While logged out, clicking 用户协议 must start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app.current).getNextStartedActivity().getComponent().getClassName());

        meOfNewAccount();
        assertEquals(View.GONE, meView(R.id.ll_me_unlogined).getVisibility());
    }

    @Test
    public void profileSavesNicknameSexBirthdayAndAvatar() throws Exception {
        meOfNewAccount();
        app.click(R.id.iv_me_portrait);
        PersonalInfoActivity personal = (PersonalInfoActivity) app.follow();
        app.type(R.id.et_nick_name, "小米");
        app.click(R.id.tv_sex_womam);
        app.click(R.id.tv_birthday_num);
        // Months are zero-based as in DatePicker, so (1990, 0, 2) shows as 1990年01月02日.
        app.pickDate(1990, 0, 2);
        assertEquals("1990年01月02日", app.text(R.id.tv_birthday_num));

        app.click(R.id.iv_person_info_portrait);
        app.clickText("从相册中选择照片");
        app.pickPhoto();
        // The upload counts as done once the stored portrait becomes a URL on the test server.
        app.waitUntil("avatar uploaded", 10, () -> ((String) SPUtil.getData("portrait", "")).startsWith(app.server.baseUrl()));

        app.clickText("保存");
        app.waitUntil("saved", 10, () -> personal.isFinishing());
        app.open(HomeActivity.class);
        openMeTab();
        // The nickname is checked after reopening HomeActivity, so it must have been saved and
        // loaded again.
        app.waitUntil("new nickname on Me", 10, () -> "小米".equals(app.text(R.id.tv_me_nickmane)));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        app.signUp(PHONE, PASSWORD);
        // The token is kept from before the logout so the server can be asked later whether it
        // still accepts it.
        String token = (String) SPUtil.getData("token", "");
        app.open(HomeActivity.class);
        openMeTab();
        app.waitUntil("account shown", 10, () -> PHONE.equals(app.text(R.id.tv_me_nickmane)));
        app.click(R.id.iv_me_exit);
        app.click(R.id.confirm_dialog_btn_confirm);
        app.waitUntil("logged out view", 10, () -> meView(R.id.ll_me_unlogined).getVisibility() == View.VISIBLE);
        assertEquals("", SPUtil.getData("token", ""));
        // The server itself must reject the old token with code "401".
        assertEquals("401", app.post("user/getAppAccount", token).get("code"));
    }

    @Test
    public void deleteAccountReturnsToLoginAndLoginFails() throws Exception {
        meOfNewAccount();
        app.click(R.id.iv_me_portrait);
        app.follow();
        app.click(R.id.tv_unsubscribe);
        app.click(R.id.confirm_dialog_btn_confirm);
        app.waitForActivity(LoginActivity.class, 10);
        app.type(R.id.et_login_phone, PHONE);
        app.type(R.id.et_login_password, PASSWORD);
        app.click(R.id.qmll_login);
        app.waitUntil("refusal", 10, () -> "账号不存在".equals(AppDriver.toast()));
    }

    @Test
    public void weixinMissingIsToldAndUnbindWorks() throws Exception {
        app.open(LoginActivity.class);
        app.click(R.id.iv_weixin_login);
        // With no client app present, the button only shows a toast and must not leave the latest
        // dialog showing.
        assertEquals("您还未安装微信客户端", AppDriver.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A non-null unionId registers the account already bound, so the Me tab offers unbinding.
        app.signUp(PHONE, PASSWORD, "wx-union-1");
        app.open(HomeActivity.class);
        openMeTab();
        app.waitUntil("bound", 10, () -> AppDriver.texts(app.root()).contains("微信解绑"));
        app.clickText("微信解绑");
        app.click(R.id.confirm_dialog_btn_confirm);
        app.waitUntil("unbound", 10, () -> AppDriver.texts(app.root()).contains("微信绑定"));
        assertEquals("解绑成功", AppDriver.toast());
    }

    @Test
    public void staleTokenLogsOutAndOpensLogin() throws Exception {
        app.signUp(PHONE, PASSWORD);
        // Logging out directly on the server leaves the app with a token the server no longer
        // accepts. Opening HomeActivity must then lead to LoginActivity and clear the stored
        // account and token.
        app.post("user/logout", (String) SPUtil.getData("token", ""));
        app.open(HomeActivity.class);
        app.waitForActivity(LoginActivity.class, 10);
        assertEquals("", SPUtil.getData("account", ""));
        assertEquals("", SPUtil.getData("token", ""));
    }
}
