/*
 * Wraps one private SharedPreferences file named by LOGIN_FILE, which holds login data and
 * settings under the key constants below. init must run before saveData, getData or clearAllData,
 * because they use the static sp and editor it creates; remove opens any named file itself.
 * saveData and getData choose the typed put or get from the runtime type of the value or default.
 * Saving or removing the user id or token also updates InitDatas, so the in-memory copy matches
 * storage.
 */
package com.ixrolix.minan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixrolix.minan.model.InitDatas;

/**
 * SharedPreferences工具类
 */
public class SPUtil {
    /**
     * Null until init runs; after that they are shared by every static method.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    public static final String START_TIME = "startTime";
    public static final String ALARM_TIPS = "alarmTips";
    public static final String VERSION = "version";
    public static final String AGREE_SERVICE ="agreeService";
    public static final  String LOGIN_FILE = "file";//登陆数据
    public static final  String LOGIN_ACCOUNT = "account";//用户账号
    public static final  String LOGIN_PASSWORD = "password";//用户密码
    public static final  String LOGIN_USERID = "userId";//用户userid
    public static final  String LOGIN_TOKEN = "token";//用户token
    public static final  String LOGIN_NOT_FIRST_LOGIN = "notFirst";//app不是第一次打开
    public static final  String PORTRAIT= "portrait";

    private SPUtil() {

    }

    //初始化
    public static void init() {
        sp = ContextUtil.getContext().getSharedPreferences(LOGIN_FILE,
                Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    //    清除所有数据
    public static void clearAllData() {
        // Clears every key in the LOGIN_FILE store only and leaves InitDatas as it is; apply
        // writes in the background.
        editor.clear();
        editor.apply();
    }

    //    删除
    public static void remove(String file, String key) {
        // Opens the named file on each call; a missing key skips the write, and commit writes
        // synchronously.
        SharedPreferences sps = ContextUtil.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        if (sps.contains(key)) {
            SharedPreferences.Editor editor = sps.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public static void removeAccount() {
        remove(LOGIN_FILE, LOGIN_ACCOUNT);
    }

    public static void removeToken() {
        remove(LOGIN_FILE, LOGIN_TOKEN);
        // Blanks the cached token so memory matches the deleted entry.
        InitDatas.getInstance().setToken("");
    }


    public static void removeUserId() {
        remove(LOGIN_FILE, LOGIN_USERID);
        // Resets the cached user id to 0 to match the deleted entry.
        InitDatas.getInstance().setUserId(0);
    }



    /**
     * 以键值对的形式保存数据
     *
     * @param key
     * @param value
     */
    public static void saveData(String key, Object value) {
        // A null value is ignored; the stored entry stays as it was.
        if (value != null) {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (int) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (long) value);
            } else {
                // Any other type, for example a Double 1.5, is stored as its text "1.5" and can be
                // read back only with a String default.
                editor.putString(key, value.toString());
            }
            // InitDatas is updated only after commit succeeds; the casts expect an Integer for
            // LOGIN_USERID and a String for LOGIN_TOKEN.
            if (editor.commit()){
                if (LOGIN_USERID.equals(key)){
                   InitDatas.getInstance().setUserId((int) value);
                }
                if (LOGIN_TOKEN.equals(key)){
                    InitDatas.getInstance().setToken((String) value);
                }


            }
        }
    }

    /**
     * 通过键取出对应的值
     *
     * @param key
     * @param defValue 数据类型 Integer、String、Boolean、Float、Long类型
     * @return
     */
    public static Object getData(String key, Object defValue) {
        Object returnValue = null;
        // The default's runtime type chooses the getter; a null default or one of an unlisted type
        // returns null.
        if (defValue instanceof String) {
            String defStr = (String) defValue;
            String str = sp.getString(key, defStr);
            // A stored empty string also falls back to the default, so saving "" and reading with
            // default "x" gives "x".
            if (TextUtils.isEmpty(str)) {
                returnValue = defValue;
            } else {
                returnValue = str;
            }

        } else if (defValue instanceof Integer) {
            int defInt = (Integer) defValue;
            int i = sp.getInt(key, defInt);
            returnValue = i;

        } else if (defValue instanceof Boolean) {
            Boolean defBool = (boolean) defValue;
            boolean b = sp.getBoolean(key, defBool);
            returnValue = b;
            return b;
        } else if (defValue instanceof Float) {
            float defFloat = (float) defValue;
            float f = sp.getFloat(key, defFloat);
            returnValue = f;

        } else if (defValue instanceof Long) {
            long defLong = (long) defValue;
            long l = sp.getLong(key, defLong);
            returnValue = l;

        }
        return returnValue;
    }
}
