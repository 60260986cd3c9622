/*
 * Turns a File parameter into an OkHttp request body that streams the file's bytes, labelled as
 * multipart/form-data with a UTF-8 charset.
 */
package com.ixrolix.minan.http.file;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class FileRequestBodyConverter implements Converter<File, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data; charset=UTF-8");

    @Override
    public RequestBody convert(File file) throws IOException {
        return RequestBody.create(MEDIA_TYPE, file);
    }
}
