/*
 * Runs two launches through one AppDriver in a single test. The first launch answers the agreement
 * dialog and waits for the server's category names on home. The second launch only waits for
 * HomeActivity.
 */
package com.ixrolix.minan;

import com.ixrolix.minan.activty.HomeActivity;
import com.ixrolix.minan.activty.LoadingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 启动：第一次运行要同意协议，同意后进入首页并显示服务器的资讯分类；之后的启动不再询问
 */
public class StartTest extends AppCase {

    @Test
    public void firstRunAsksAgreementThenLandsOnHomeWithArticleTypes() throws Exception {
        assertTrue(app.launch() instanceof LoadingActivity);
        app.waitUntil("agreement dialog", 20, () -> AppDriver.texts(app.root()).contains("同意"));
        app.click(R.id.dialog_upgrade_btn_confirm);
        app.waitForActivity(HomeActivity.class, 30);
        app.waitUntil("article types", 20, () -> AppDriver.texts(app.root()).containsAll(java.util.Arrays.asList("资讯", "用车", "车友圈")));

        // No confirm click this time, so HomeActivity has to be reached without answering the
        // dialog again.
        app.launch();
        HomeActivity home = app.waitForActivity(HomeActivity.class, 30);
        assertEquals(HomeActivity.class, home.getClass());
    }
}
