/*
 * Initializes the context holder, preference storage and Bugly crash reporting once per process,
 * before any component runs.
 */
package com.ixrolix.minan;

import androidx.multidex.MultiDexApplication;

import com.ixrolix.minan.utils.ContextUtil;
import com.ixrolix.minan.utils.SPUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class MinanAplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.init(this);
        SPUtil.init();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
