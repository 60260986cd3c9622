/*
 * Checks whether an Activity holds groups of runtime permissions (location, storage plus camera,
 * storage write, phone state, Bluetooth-related location, calling). If some are missing it asks
 * the system for them; if none are, it runs the caller's callback at once. Each check method has
 * its own request code. When the user's answer reaches the Activity's onRequestPermissionsResult,
 * the Activity matches that code and passes the arrays to the matching deal method, which reduces
 * them to one granted-or-not boolean. The callback is not run after a request, so the Activity
 * must act on the deal result itself; the list-based checks return the shared instance for
 * chaining.
 */
package com.ixrolix.minan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Private so the shared object comes only from getInstance; all state is static.
     */
    private PermissionUtil(){}

    /**
     * Each code goes to requestPermissions and comes back in the result callback, so the values
     * must stay distinct for the Activity to tell which group an answer belongs to.
     */
    public final static int WRITE_CAMARA_PERMISSIONS_REQUEST_CODE=2721;
    public final static int LOCATION_PERMISSIONS_REQUEST_CODE=2726;
    public final static int WRITE_PERMISSIONS_REQUEST_CODE=2722;
    public final static int PHONE_STATE_PRMISSIONS_REQUEST_CODE=2723;
    public final static int BLUETOOTH_PRMISSIONS_REQUEST_CODE=2724;
    public static final int CALL_PHONE_PRMISSIONS_REQUEST_CODE = 2725;

    private static PermissionUtil permissionUtil;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static PermissionUtil getInstance(){
        if (permissionUtil==null){
            synchronized (PermissionUtil.class){
                if (permissionUtil==null){
                    permissionUtil=new PermissionUtil();
                }
            }
        }
        return permissionUtil;
    }


    /**
     * Only location permissions not yet granted are collected, so the request never names one
     * already held; if both are held, the callback runs synchronously before this returns.
     */
    public PermissionUtil checkLocationPermission(Activity mActivity, CheckPermissionCallBack callBack){
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//权限判断
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//权限判断
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // When something is missing, the dialog is shown asynchronously and the callback is
        // skipped; the answer comes back tagged with LOCATION_PERMISSIONS_REQUEST_CODE.
        if (!permissions.isEmpty()) {//存在未授予的权限
            // 请求权限方法
            ActivityCompat.requestPermissions(mActivity,
                    permissions.toArray(new String[permissions.size()]),//将List转为数组
                    LOCATION_PERMISSIONS_REQUEST_CODE);//权限请求结果，在onRequestPermissionsResult可以得到回调
        }else if (callBack!=null){
            callBack.permissionCallBack();
        }
        return this;
    }

    //处理APP位置权限
    public boolean dealLocationPermission(String[] permissions, int[] grantResults) {
        boolean result = true;
        // The loop runs over grantResults, so permissions must be at least as long. It returns
        // false at the first denied coarse or fine entry and ignores other names. For example,
        // {COARSE, FINE} with {GRANTED, DENIED} gives false at index 1, and empty arrays give
        // true.
        for (int i = 0; i< grantResults.length; i++) {
            String string = permissions[i];
            int permissionResult = grantResults[i];
            if (string.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && (permissionResult != PackageManager.PERMISSION_GRANTED)){
               return false;
            }else if (string.equals(Manifest.permission.ACCESS_FINE_LOCATION)&&(permissionResult != PackageManager.PERMISSION_GRANTED)){
                return false;
            }
        }
        return result;
    }


    /**
     * Write storage, read storage and camera are requested together in one dialog, under
     * WRITE_CAMARA_PERMISSIONS_REQUEST_CODE.
     */
    public PermissionUtil checkWriteCameraPermission(Activity mActivity, CheckPermissionCallBack callBack){
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//权限判断
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//权限判断
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//权限判断
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty()) {//存在未授予的权限
            // 请求权限方法
            ActivityCompat.requestPermissions(mActivity,
                    permissions.toArray(new String[permissions.size()]),//将List转为数组
                        WRITE_CAMARA_PERMISSIONS_REQUEST_CODE);//权限请求结果，在onRequestPermissionsResult可以得到回调
        }else if (callBack!=null){
            callBack.permissionCallBack();
        }
        return this;
    }

    //处理APP存储与相机权限
    public boolean dealWriteCameraPermission(String[] permissions, int[] grantResults) {
        boolean result = true;
        // Only WRITE_EXTERNAL_STORAGE and CAMERA denials make this false; a denied
        // READ_EXTERNAL_STORAGE entry, like any other name, leaves the result true.
        for (int i = 0; i< grantResults.length; i++) {
            String string = permissions[i];
            int permissionResult = grantResults[i];
            if (string.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && (permissionResult != PackageManager.PERMISSION_GRANTED)){
                return false;
            }else if (string.equals(Manifest.permission.CAMERA)&&(permissionResult != PackageManager.PERMISSION_GRANTED)){
                return false;
            }
        }
        return result;
    }


    /**
     * Single-permission form that returns nothing, so it cannot be chained; its answer arrives
     * with WRITE_PERMISSIONS_REQUEST_CODE.
     */
    public void checkWritePermission(Activity mActivity, CheckPermissionCallBack callBack){
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//权限判断
            // 请求权限方法
            ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                WRITE_PERMISSIONS_REQUEST_CODE);//权限请求结果，在onRequestPermissionsResult可以得到回调
        }else if (callBack!=null){
            callBack.permissionCallBack();
        }
    }

    /**
     * Reads only the first grant result and ignores the names, so it fits one-permission requests
     * such as those from checkWritePermission, checkPhoneStatePermission and
     * checkCallPhonePermission; an empty result array gives false.
     */
    public boolean dealSinglePermission(String[] permissions, int[] grantResults) {
        if (grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        return false;
    }

    /**
     * Same pattern as checkWritePermission for READ_PHONE_STATE, answered under
     * PHONE_STATE_PRMISSIONS_REQUEST_CODE.
     */
    public void checkPhoneStatePermission(Activity mActivity, CheckPermissionCallBack callBack){
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//权限判断
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    PHONE_STATE_PRMISSIONS_REQUEST_CODE);//权限请求结果，在onRequestPermissionsResult可以得到回调
        }else if (callBack!=null){
            callBack.permissionCallBack();
        }
    }


    /**
     * Asks for the same two location permissions as checkLocationPermission, but under
     * BLUETOOTH_PRMISSIONS_REQUEST_CODE so the Activity can route the answer to its Bluetooth
     * handling.
     */
    public PermissionUtil checkBlueToothPermission(Activity mActivity, CheckPermissionCallBack callBack){
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//权限判断
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//权限判断
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permissions.isEmpty()) {//存在未授予的权限
            // 请求权限方法
            ActivityCompat.requestPermissions(mActivity,
                    permissions.toArray(new String[permissions.size()]),//将List转为数组
                    BLUETOOTH_PRMISSIONS_REQUEST_CODE);//权限请求结果，在onRequestPermissionsResult可以得到回调
        }else if (callBack!=null){
            callBack.permissionCallBack();
        }
        return this;
    }

    /**
     * 处理蓝牙定位权限
     * @param permissions
     * @param grantResults
     * @return
     */
    public boolean dealBlueToothPermission(String[] permissions, int[] grantResults) {
        // Same reduction as dealLocationPermission: false at the first denied fine or coarse
        // entry, otherwise true, including for empty arrays.
        boolean result = true;
        for (int i = 0; i< grantResults.length; i++) {
            String string = permissions[i];
            int permissionResult = grantResults[i];
            if (string.equals(Manifest.permission.ACCESS_FINE_LOCATION) && (permissionResult != PackageManager.PERMISSION_GRANTED)){
                return false;
            }else if (string.equals(Manifest.permission.ACCESS_COARSE_LOCATION)&&(permissionResult != PackageManager.PERMISSION_GRANTED)){
                return false;
            }
        }
        return result;
    }

    /**
     * Same pattern for CALL_PHONE, answered under CALL_PHONE_PRMISSIONS_REQUEST_CODE and checked
     * with dealSinglePermission.
     */
    public  void checkCallPhonePermission(Activity mActivity, CheckPermissionCallBack callBack) {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {//权限判断
            ActivityCompat.requestPermissions(mActivity,
                              new String[]{Manifest.permission.CALL_PHONE},
                               CALL_PHONE_PRMISSIONS_REQUEST_CODE);//权限请求结果，在onRequestPermissionsResult可以得到回调
        }else if (callBack!=null){
            callBack.permissionCallBack();
        }
    }


    //Activity最终回调
    public interface CheckPermissionCallBack{
        /**
         * Called only when every permission a check looked at was already granted at check time,
         * never after the dialog closes.
         */
        void permissionCallBack();
    }
}
