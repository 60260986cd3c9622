/*
 * Callback that reports bytes sent against the total, plus a completion flag.
 */
package com.ixrolix.minan.http.req;

public interface UploadProgressListener {
    /**
     * 显示上传过程
     */
    void onProgress(long currentBytes, long totalBytes, boolean done);
}
