/*
 * A process-wide singleton remembers the last activity passed to setCurrentActivity, held weakly
 * so that a finished activity can still be garbage collected.
 */
package com.ixrolix.minan.activty;

import com.ixrolix.minan.base.BaseActivity;

import java.lang.ref.WeakReference;

public class ActivityManager  {
    private static ActivityManager sInstance = new ActivityManager();
    private WeakReference<BaseActivity> sCurrentActivityWeakRef;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return sInstance;
    }


    /**
     * Returns null before any activity is set, and also after the set activity has been collected.
     */
    public BaseActivity getCurrentActivity() {

        BaseActivity currentActivity = null ;
        if(sCurrentActivityWeakRef != null)
            currentActivity =  sCurrentActivityWeakRef.get() ;
        return  currentActivity ;
    }


    public void setCurrentActivity(BaseActivity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity ) ;
    }
}
