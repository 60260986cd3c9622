/*
 * Drives the app under Robolectric the way a user would, against a TspServer started in the
 * constructor. open and follow create activities through ActivityController and keep the newest
 * one in current. click, text and clickText look first in the topmost window given by root. The
 * waiting methods advance the main looper in small steps while sleeping briefly in real time, so
 * server answers can be delivered. signUp and logIn combine these into whole flows. close must be
 * called to stop the server.
 */
package com.ixrolix.minan;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrolix.minan.activty.HomeActivity;
import com.ixrolix.minan.activty.LoginActivity;
import com.ixrolix.minan.activty.MinanBindActivity;
import com.ixrolix.minan.activty.RegisterActivity;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.view.dialog.ProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.TspServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 在 Robolectric 上像用户一样驱动 App：启动服务器替身并让 App 指向它，从桌面图标启动，
 * 跟随 App 打开的界面，点击、输入，等待服务器应答
 */
public class AppDriver {
    public final TspServer server;
    /**
     * The activity most recently opened by open. Opening another one replaces it here without
     * destroying it.
     */
    public Activity current;
    /**
     * The controller of current, used to drive its lifecycle, for example pause, stop and destroy.
     */
    public ActivityController<? extends Activity> controller;

    public AppDriver() throws IOException {
        // 与手机上一样，Retrofit 识别为 Android 后把回调交给主线程
        System.setProperty("java.vm.name", "Dalvik");
        server = TspServer.start(0);
        // The server URL is published here, ahead of every open call.
        System.setProperty("minan.baseUrl", server.baseUrl());
        // Clears the token and user id held in the InitDatas singleton, so each driver starts
        // logged out.
        InitDatas.getInstance().setToken("");
        InitDatas.getInstance().setUserId(0);
        // 用户在系统对话框里允许了 App 申请的权限
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    public Activity open(Class<? extends Activity> type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** 注册新账号（经注册页），停在注册后打开的绑定车辆页 */
    public void signUp(String phone, String password) throws Exception {
        signUp(phone, password, null);
    }

    /** 注册新账号；unionId 不为空时是微信登录后转来的注册 */
    public void signUp(String phone, String password, String unionId) throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra(RegisterActivity.UNIONID, unionId));
        type(R.id.et_register_phone, phone);
        click(R.id.tv_register_code);
        // The code is read from the server only after the countdown shows.
        waitUntil("verify code sent", 10, () -> text(R.id.tv_register_code).contains("重新获取"));
        type(R.id.et_register_verify, server.lastCode("register", phone));
        type(R.id.et_register_password, password);
        type(R.id.et_register_card, "110101199003071234");
        click(R.id.iv_register_agree);
        click(R.id.qmll_register);
        waitForActivity(MinanBindActivity.class, 10);
    }

    /** 用密码登录（经登录页），停在首页 */
    public HomeActivity logIn(String phone, String password) throws Exception {
        open(LoginActivity.class);
        type(R.id.et_login_phone, phone);
        type(R.id.et_login_password, password);
        click(R.id.qmll_login);
        return waitForActivity(HomeActivity.class, 10);
    }

    /** 列表里显示这段文字的那一项 */
    public View itemWith(int listId, String text) {
        ViewGroup list = current.findViewById(listId);
        // A RecyclerView is searched position by position, because only items near the scroll
        // position have child views. Any other ViewGroup is searched once over its current
        // children.
        int items = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : 1;
        for (int position = 0; position < items; position++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(position);
                // Idling lets the scroll lay out the item before its children are read.
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no item \"" + text + "\" in list: " + texts(list));
    }

    /** 在系统的选择器里选一张图片，交回发起选择的界面 */
    public void pickPhoto() throws IOException {
        ShadowActivity.IntentForResult pick = shadowOf(current).getNextStartedActivityForResult();
        // getNextStartedActivityForResult consumes the queued request. Anything other than a
        // content pick makes the call fail.
        if (pick == null || !Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction())) {
            throw new AssertionError("no picker was opened");
        }
        // A 40x40 PNG is written under a unique name in the cache dir. It is handed back as a file
        // Uri with RESULT_OK to the activity that asked.
        File photo = new File(current.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(current).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** 在显示中的日期选择框里选定日期 */
    public void pickDate(int year, int month, int day) {
        // Assumes the latest dialog is the date picker; any other dialog makes this cast fail.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点击显示这段文字的控件（或其可点击的上层） */
    public void clickText(String text) {
        View view = find(root(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts(root()));
        }
        // Climbs from the text to the nearest clickable ancestor. If an AdapterView parent is met
        // first, an item click is made on it for the row's position instead.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search is depth-first over visible views only and returns the first exact match in
        // child order. contentEquals also compares styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 另一个客户端直接请求服务器（token 为空则不带） */
    @SuppressWarnings("unchecked")
    public Map<String, Object> post(String path, String token) {
        // IOException is rethrown unchecked, so callers need no throws clause.
        try {
            return request(path, token);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> request(String path, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        if (!token.isEmpty()) {
            connection.setRequestProperty("token", token);
        }
        // HttpURLConnection throws from getInputStream for HTTP status 400 or above, so only a
        // body with a lower status is parsed. Gson returns numbers in the map as Double.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Map.class);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 像点击桌面图标一样启动 */
    public Activity launch() throws Exception {
        // Uses the package's launch intent, so the activity started is the one declared as
        // launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        // The intent must name its component explicitly. setup() then takes the activity through
        // create, start and resume before it becomes current.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
        return current;
    }

    /** 打开 App 最近启动的界面 */
    public Activity follow() throws Exception {
        // Takes the next intent from the application's started-activity queue, consuming it, and
        // opens it as a new activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started from " + current.getClass().getSimpleName());
        }
        return open(next);
    }

    /** 推进主线程时间，直到条件成立（最多 seconds 秒的真实时间） */
    public void waitUntil(String what, int seconds, BooleanSupplier condition) {
        // The condition is tested before each step, so a condition that is already true returns at
        // once. Each step advances the main looper by 100 ms of simulated time and sleeps 20 ms of
        // real time, so network threads can post their answers. The deadline is real time: seconds
        // 10 ends 10000 ms after the call.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen shows: " + texts(root()));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and goes on waiting until the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** 等到没有显示中的等待框（请求都已应答） */
    public void waitIdle() {
        waitUntil("requests to finish", 15, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is inspected. The wait ends when it is not a ProgressDialog
            // or is no longer showing.
            return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
        });
    }

    /** 等待 App 打开 type 界面并切换过去（其间打开的其它界面与系统界面略过） */
    public <T extends Activity> T waitForActivity(Class<T> type, int seconds) throws Exception {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName(), seconds, () -> {
            Intent next;
            // Drains queued intents, discarding those for other activities or without a component,
            // so follow can no longer see them.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return type.cast(open(found[0]));
    }

    /** 当前最上层的窗口：显示中的对话框或界面 */
    public View root() {
        // The order is a showing popup window first, then the latest showing dialog, then a
        // showing DialogFragment, and last the activity's own window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        if (current instanceof FragmentActivity) {
            View shown = dialogOf(((FragmentActivity) current).getSupportFragmentManager().getFragments());
            if (shown != null) {
                return shown;
            }
        }
        return current.getWindow().getDecorView();
    }

    private static View dialogOf(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
            // Child fragment managers are visited only for added fragments, since
            // getChildFragmentManager throws for a fragment that is not attached.
            View child = fragment.isAdded() ? dialogOf(fragment.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    public void click(int id) {
        // Falls back to the current activity when the topmost window lacks the id, for example a
        // view behind an open dialog. The main looper idles after the click so its handlers run.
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

    /**
     * Sets the text directly in the current activity's field, without focus, key events or idling
     * the looper. A view that is not an EditText fails the cast.
     */
    public void type(int id, String text) {
        ((EditText) current.findViewById(id)).setText(text);
    }

    public String text(int id) {
        View view = root().findViewById(id);
        // Looks in the topmost window first, then in the activity. The view found must be a
        // TextView.
        return ((TextView) (view != null ? view : current.findViewById(id))).getText().toString();
    }

    /** 界面上可见的文字 */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Collects the non-empty text of visible TextViews depth-first and skips hidden subtrees.
        // The result is used in assertions and failure messages.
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
        // A size of 0 means the view was never laid out, so 1080 by 1920 is used instead.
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
        // Stops the server started in the constructor; AppCase calls this after each test.
        server.stop();
    }
}
