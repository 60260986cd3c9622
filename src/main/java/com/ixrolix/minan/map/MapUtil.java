/*
 * Checks and requests the coarse and fine location permissions, and reads the result for the map
 * screen. checkLocationPermission either asks the system, using a request code that MapActivity's
 * onRequestPermissionsResult matches, or calls the callback at once when nothing is missing. The
 * activity then passes the system's arrays to dealLocationPermission to decide whether to start
 * location.
 */
package com.ixrolix.minan.map;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {
    private static MapUtil mapUtil;
    /**
     * Shared with MapActivity in the same package, so its onRequestPermissionsResult can recognise
     * replies to this request.
     */
    protected static final int LOCATION_PERMISSIONS_REQUEST_CODE = 2993;

    private MapUtil() {}

    /**
     * Double-checked lazy creation: the lock is only taken while no instance exists yet.
     */
    public static MapUtil getInstance() {

        if (mapUtil == null) {
            synchronized (MapUtil.class){
                if (mapUtil == null) {
                    mapUtil = new MapUtil();
                }
            }
        }

        return mapUtil;
    }

    public MapUtil checkLocationPermission(Activity activity,
                                           CheckPermissionCallBack callBack){
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // The callback runs only when both permissions were already granted; after a request, the
        // answer comes back later through the activity's onRequestPermissionsResult instead.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    permissions.toArray(new String[permissions.size()]),
                    LOCATION_PERMISSIONS_REQUEST_CODE);
        } else if (callBack != null){
           callBack.permissionCallBack();
        }
        return this;
    }

    /**
     * An empty result array, as when the request is cancelled, counts as not granted.
     */
    public boolean dealLocationPermission(String permissions[],int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // The loop reads permissions by the grantResults length and ignores other permissions. For
        // example, [COARSE, FINE] with [GRANTED, DENIED] returns false when i is 1.
        for (int i = 0,len = grantResults.length; i < len; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    && grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface  CheckPermissionCallBack {
        void permissionCallBack();
    }
}
