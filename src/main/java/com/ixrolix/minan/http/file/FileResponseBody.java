/*
 * Wraps a downloaded OkHttp response so that bytes are counted as they are read, and progress is
 * reported to a listener on the main thread. Content type and length are passed straight through
 * from the wrapped body. The instance also carries the target save path, which
 * FileResponseBodyConverter reads back to decide where to write the file.
 */
package com.ixrolix.minan.http.file;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class FileResponseBody extends ResponseBody {

    private Response originalResponse;
    private BufferedSource bufferedSource;
    private ProgressListener progressListener;
    private String pathName;

    public FileResponseBody(Response originalResponse, String pathName, ProgressListener progressListener) {
        this.originalResponse = originalResponse;
        this.pathName = pathName;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public long contentLength() {
        return originalResponse.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built only once, because a second counting wrapper would restart bytesRead
        // at zero and give split progress.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(originalResponse.body().source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;
            // Posting to the main looper runs the listener on the UI thread, whichever thread
            // performs the download read.
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // At end of stream the read returns -1, which adds nothing. For example, reads of
                // 8192, 8192 and then -1 report 8192, 16384 and 16384.
                bytesRead += read == -1 ? 0 : read;
                // A post happens on every read, including the final -1 read, so the listener
                // always receives the last total.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check runs when the post executes, not when the bytes were
                        // read.
                        if (progressListener != null) {
                            progressListener.onProgress(contentLength(), bytesRead);
                        }
                    }
                });
                return read;
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long TotalBytes, long ReadBytes);
    }

    public String getPathName() {
        return pathName;
    }
}
