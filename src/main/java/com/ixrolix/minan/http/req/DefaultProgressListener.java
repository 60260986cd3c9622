/*
 * Turns byte progress into a percentage and scales it by FILE_TOTLE_SIZE. It adds the share
 * already banked in COMPRESSVIDELASTSIZE and posts the result to the handler.
 */
package com.ixrolix.minan.http.req;

import android.os.Handler;
import android.os.Message;

public class DefaultProgressListener implements UploadProgressListener {
    private float percent = 0F;
    private Handler mHandler;

    public DefaultProgressListener(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {
        // For example, 50 of 200 bytes gives 25. A totalBytes of 0 gives a non-finite float.
        this.percent = currentBytes * 100.0F / totalBytes;
        Constant.getInstance().COMPRESSVIDELOADSIZE = Constant.getInstance().COMPRESSVIDELASTSIZE + (int) (percent / Constant.getInstance().FILE_TOTLE_SIZE);
        if (percent >= 100) {
            // At 100 percent this file's share is banked; with FILE_TOTLE_SIZE 2 that adds 50.
            Constant.getInstance().COMPRESSVIDELASTSIZE += (percent / Constant.getInstance().FILE_TOTLE_SIZE);
        }
        Message msg = mHandler.obtainMessage();
        msg.obj = Constant.getInstance().COMPRESSVIDELOADSIZE;
        mHandler.sendMessage(msg);

    }
}
