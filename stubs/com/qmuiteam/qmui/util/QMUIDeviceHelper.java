/*
 * 替代品（stand-in）：整体替换 QMUI 2.0.1 的 QMUIDeviceHelper，本仓库依据调用方自行编写。
 * 保留 QMUI 自身调用的机型判断，加上项目调用的设备信息（UUID、厂商、型号、系统版本、设备类型）。
 */
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QMUIDeviceHelper {
    private static final String BRAND = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);

    private static String systemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    private static String miuiVersion() {
        return systemProperty("ro.miui.ui.version.name");
    }

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(miuiVersion());
    }

    public static boolean isMIUIV5() {
        return "V5".equals(miuiVersion());
    }

    public static boolean isMIUIV6() {
        return "V6".equals(miuiVersion());
    }

    public static boolean isMIUIV7() {
        return "V7".equals(miuiVersion());
    }

    public static boolean isMIUIV8() {
        return "V8".equals(miuiVersion());
    }

    public static boolean isMIUIV9() {
        return "V9".equals(miuiVersion());
    }

    private static String flymeVersion() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        return display.toLowerCase(Locale.ROOT).contains("flyme") ? display : "";
    }

    public static boolean isFlyme() {
        return !TextUtils.isEmpty(flymeVersion());
    }

    /** Flyme 主版本号是否低于 majorVersion */
    public static boolean isFlymeLowerThan(int majorVersion) {
        Matcher matcher = Pattern.compile("(\\d+)").matcher(flymeVersion());
        return matcher.find() && Integer.parseInt(matcher.group(1)) < majorVersion;
    }

    public static boolean isMeizu() {
        return BRAND.contains("meizu") || isFlyme();
    }

    public static boolean isXiaomi() {
        return BRAND.contains("xiaomi");
    }

    public static boolean isVivo() {
        return BRAND.contains("vivo") || BRAND.contains("bbk");
    }

    public static boolean isOppo() {
        return BRAND.contains("oppo");
    }

    public static boolean isHuawei() {
        return BRAND.contains("huawei") || BRAND.contains("honor");
    }

    public static boolean isEssentialPhone() {
        return BRAND.contains("essential");
    }

    public static boolean isZUKZ1() {
        return "zuk z1".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isZTKC2016() {
        return "zte c2016".equalsIgnoreCase(Build.MODEL);
    }

    /** 由 ANDROID_ID 得出的设备标识 */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId == null ? "" : androidId).getBytes(Charset.forName("UTF-8"))).toString();
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return "android";
    }
}
