/*
 * Streams a file into an OkHttp request as multipart/form-data in 2048-byte chunks and reports
 * upload progress on the main thread. writeTo copies the file chunk by chunk into the sink. Only
 * on the first write into a real network sink does it post one callback per chunk, giving the
 * total size, the running byte count and the chunk size.
 */
package com.ixrolix.minan.http.file;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class FileRequestBody extends RequestBody {

    private static final MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data; charset=UTF-8");

    private File file;
    private ProgressListener progressListener;
    /**
     * Instance fields, so their values carry over from one writeTo call to the next.
     */
    private long totalWrittenLength = 0;
    private int curWrittenLength = 0;
    private boolean hasReadProgress;

    public FileRequestBody(File file, ProgressListener progressListener) {
        this.file = file;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return MEDIA_TYPE;
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        boolean needProgress = false;
        // report progress only for the first write into a real sink
        if ("okio.RealBufferedSink".equals(sink.getClass().getName()) && !hasReadProgress) {
            // Set once, so any later write of this body, such as a retry, sends the file without
            // progress.
            hasReadProgress = true;
            needProgress = true;
        }
        final boolean needReadProgress = needProgress;
        // file.length() is read once, so every callback reports the same total.
        final long totalLength = contentLength();
        // Posting to the main looper lets the listener update UI; it runs after the chunk has been
        // written.
        Handler handler = new Handler(Looper.getMainLooper());
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[2048];
            // Example: on a first writeTo of a 5000-byte file where each read fills the buffer,
            // callbacks get (5000, 2048, 2048), (5000, 4096, 2048) and (5000, 5000, 904).
            while ((curWrittenLength = in.read(buffer)) != -1) {
                totalWrittenLength += curWrittenLength;
                sink.write(buffer, 0, curWrittenLength);
                if (needReadProgress) {
                    // Copied into finals because the fields keep changing before the posted
                    // Runnable runs.
                    final long written = totalWrittenLength;
                    final int current = curWrittenLength;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressListener != null) {
                                progressListener.onProgress(totalLength, written, current);
                            }
                        }
                    });
                }
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long total, long written, int curWrittenLength);
    }
}
