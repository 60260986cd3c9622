/*
 * Saves a downloaded body to disk at the path carried by FileResponseBody. The save path is
 * reached through reflection on the wrapper's "delegate" field. A missing field, a different body
 * type or an empty path all give a null path. The bytes are then copied in 1 KB chunks into a
 * freshly recreated file.
 */
package com.ixrolix.minan.http.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class FileResponseBodyConverter implements Converter<ResponseBody, File> {

    @Override
    public File convert(ResponseBody value) throws IOException {
        String pathName = getSaveFilePath(value);
        return writeResponseBodyToDisk(value, pathName);
    }

    private String getSaveFilePath(ResponseBody responseBody) {
        String path = null;

        try {
            ResponseBody wrappedResponseBody = responseBody;
            // the body handed to the converter wraps the FileResponseBody in its "delegate" field
            Field field = wrappedResponseBody.getClass().getDeclaredField("delegate");
            field.setAccessible(true);
            ResponseBody responseBody1 =(ResponseBody)field.get(wrappedResponseBody);

            if (responseBody1 instanceof  FileResponseBody){
                path = ((FileResponseBody)responseBody1).getPathName();
            }

        } catch (final NoSuchFieldException | IllegalAccessException ignored) {
            // Reflection failures and empty paths both end as null, so the writer handles one case
            // only.
            path=null;
        }
        if (TextUtils.isEmpty(path)){
            path = null;
        }
        return path;
    }

    private File writeResponseBodyToDisk(ResponseBody body, String pathName) throws IOException {
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            // A null path makes the File constructor throw NullPointerException, which the catch
            // below reports as an IOException.
            File currentFile = new File(pathName);
            createFile(currentFile);
            in = body.byteStream();
            fos = new FileOutputStream(currentFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
            return currentFile;
        } catch (Exception e) {
            // Any failure, including one from createFile, surfaces with this fixed message, and
            // the original exception is not attached.
            throw new IOException("local file write failed");
        } finally {
            if (in != null) in.close();
            if (fos != null) fos.close();
            // The response body is closed even when copying fails, which releases the underlying
            // connection.
            body.close();
        }
    }

    private void createFile(File file) throws IOException {
        // An existing file is deleted so old content never mixes with the new bytes; otherwise the
        // parent directories are created first.
        if (file.exists()) {
            file.delete();
        }else {
            new File(file.getParent()).mkdirs();
        }
        file.createNewFile();

    }
}
