/*
 * Checks the agreement and privacy pages reached from registration, the launch dialog and the Me
 * tab, plus the version popup and the test screen. Links are tapped by calling the ClickableSpan
 * behind the text directly, with index choosing among the spans in text order. Every web page is
 * then checked for its title, its loaded address and its WebView settings.
 */
package com.ixrolix.minan;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrolix.minan.activty.AgreementActivity;
import com.ixrolix.minan.activty.HomeActivity;
import com.ixrolix.minan.activty.RegisterActivity;
import com.ixrolix.minan.activty.TestActivity;
import com.ixrolix.minan.activty.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 协议与隐私页、版本弹窗、测试页
 */
public class PagesTest extends AppCase {

    /** 点文字里的第 index 个链接 */
    private void tapLink(TextView text, int index) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[index].onClick(text);
    }

    /**
     * Besides the title and address, the page must refuse file access and file-URL universal
     * access, and never load mixed content.
     */
    private void assertWebPage(String title, String url) throws Exception {
        WebActivity web = app.waitForActivity(WebActivity.class, 5);
        assertEquals(title, app.text(R.id.tv_web_title));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wvBookPlay)).getLastLoadedUrl());
        android.webkit.WebSettings settings = ((WebView) web.findViewById(R.id.wvBookPlay)).getSettings();
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        RegisterActivity register = (RegisterActivity) app.open(RegisterActivity.class);
        tapLink(register.findViewById(R.id.tv_register_agreement), 0);
        assertWebPage("用户协议", "http://203.0.113.10:82/app/yhxy.html");

        // A fresh launch shows a dialog whose explanation text holds two links; index 1 picks the
        // privacy policy.
        app.launch();
        app.waitUntil("agreement dialog", 20, () -> app.root().findViewById(R.id.dialog_upgrade_tv_version_explain) != null);
        tapLink(app.root().findViewById(R.id.dialog_upgrade_tv_version_explain), 1);
        assertWebPage("隐私政策", "http://203.0.113.10:82/app/ystk.html");

        app.signUp("13800000005", "abc12345");
        app.open(HomeActivity.class);
        app.click(R.id.rl_tab_2);
        // The privacy entry on the Me tab can be clicked only once the logged-in block is visible.
        app.waitUntil("logged in", 10, () -> app.current.findViewById(R.id.ll_me_logined).getVisibility() == android.view.View.VISIBLE);
        app.clickText("隐私政策");
        assertWebPage("隐私政策", "http://203.0.113.10:82/app/ystk.html");
    }

    @Test
    public void versionPopupShowsVersionAndOpensUpdateNotes() throws Exception {
        app.open(HomeActivity.class);
        app.click(R.id.rl_tab_2);
        // The version icon opens a popup titled with the app version; its more link opens the
        // update notes page.
        app.click(R.id.iv_version);
        assertEquals("Version 1.0", app.text(R.id.tv_title));
        app.click(R.id.tv_know_more);
        AgreementActivity notes = app.waitForActivity(AgreementActivity.class, 5);
        assertEquals("版本更新内容", ((com.ixrolix.minan.view.TitleView) notes.findViewById(R.id.topbar)).getTitle());
    }

    @Test
    public void testActivityOpensItsLayout() throws Exception {
        android.app.Activity test = app.open(TestActivity.class);
        // The test screen sets exactly one content view and resizes for the soft keyboard.
        assertEquals(1, ((android.view.ViewGroup) test.findViewById(android.R.id.content)).getChildCount());
        assertEquals(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, test.getWindow().getAttributes().softInputMode);
    }
}
