/*
 * Runs the whole app once under Robolectric with native graphics, as a single test that prints
 * rather than asserts. The test creates an AppDriver, launches the app, waits for the agreement
 * dialog by polling the visible texts, and confirms it. It then waits for HomeActivity with its
 * category tabs and first article, and switches to the second tab. After each step, show saves a
 * numbered screenshot and prints the current activity class and its visible texts.
 */
package com.ixrolix.minan;

import com.ixrolix.minan.activty.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/**
 * 启动 App（README 的启动命令）：在 Robolectric 上启动服务器替身，从桌面图标启动 App，
 * 走过启动页与首次运行的协议对话框进入首页；打印每个界面的可见文字，并把截图存到 target/screens/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private AppDriver app;
    /**
     * Screenshot counter shared by every show call, so file names follow the order of the steps.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        app = new AppDriver();
        System.out.println("服务器替身：" + app.server.baseUrl());
        app.launch();
        show("启动页");
        app.waitUntil("协议对话框", 30, () -> AppDriver.texts(app.root()).contains("同意"));
        show("协议");
        app.click(R.id.dialog_upgrade_btn_confirm);
        app.waitForActivity(HomeActivity.class, 30);
        app.waitUntil("资讯分类", 30, () -> AppDriver.texts(app.root()).containsAll(Arrays.asList("资讯", "用车", "车友圈")));
        app.waitUntil("资讯文章", 30, () -> AppDriver.texts(app.root()).contains("资讯 · 头条 1"));
        show("首页-资讯");
        app.click(R.id.rl_tab_2);
        show("首页-我的");
        app.close();
    }

    private void show(String name) throws Exception {
        // The pre-increment starts numbering at 01, so the first call writes
        // target/screens/01-启动页.png and the files sort in call order.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, name));
        app.screenshot(file);
        System.out.println("== " + name + "（" + app.current.getClass().getSimpleName() + "）" + file);
        System.out.println("   " + AppDriver.texts(app.root()));
    }
}
