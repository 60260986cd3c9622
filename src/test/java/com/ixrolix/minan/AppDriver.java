package com.ixrolix.minan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrolix.minan.model.InitDatas;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.TspServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 在 Robolectric 上像用户一样驱动 App：启动服务器替身并让 App 指向它，从桌面图标启动，
 * 跟随 App 打开的界面，点击、输入，等待服务器应答
 */
public class AppDriver {
    public final TspServer server;
    public Activity current;

    public AppDriver() throws IOException {
        // 与手机上一样，Retrofit 识别为 Android 后把回调交给主线程
        System.setProperty("java.vm.name", "Dalvik");
        server = TspServer.start(0);
        System.setProperty("minan.baseUrl", server.baseUrl());
        InitDatas.getInstance().setToken("");
        InitDatas.getInstance().setUserId(0);
    }

    /** 像点击桌面图标一样启动 */
    public Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
        return current;
    }

    /** 打开 App 最近启动的界面 */
    public Activity follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started from " + current.getClass().getSimpleName());
        }
        return open(next);
    }

    /** 推进主线程时间，直到条件成立（最多 seconds 秒的真实时间） */
    public void waitUntil(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen shows: " + texts(root()));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** 等待 App 打开 type 界面并切换过去 */
    public <T extends Activity> T waitForActivity(Class<T> type, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next.getComponent() == null) {
                    System.out.println("App started outside intent: " + next);
                } else if (next.getComponent().getClassName().equals(type.getName())) {
                    return type.cast(open(next));
                }
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + type.getSimpleName() + "; screen shows: " + texts(root()));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** 当前最上层的窗口：显示中的对话框或界面 */
    public View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        if (current instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                }
            }
        }
        return current.getWindow().getDecorView();
    }

    public void click(int id) {
        View view = root().findViewById(id);
        if (view == null) {
            view = current.findViewById(id);
        }
        if (view == null) {
            throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " on screen");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void type(int id, String text) {
        ((EditText) current.findViewById(id)).setText(text);
    }

    public String text(int id) {
        return ((TextView) root().findViewById(id)).getText().toString();
    }

    /** 界面上可见的文字 */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** 把当前窗口画成 PNG */
    public void screenshot(File file) throws IOException {
        View view = root();
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void close() {
        server.stop();
    }
}
