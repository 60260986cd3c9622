/*
 * Retrofit converter factory that claims only parameters and return types declared exactly as
 * java.io.File and hands them to file-specific request and response converters. For any other type
 * it returns null, so Retrofit moves on to the next registered factory.
 */
package com.ixrolix.minan.http.file;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 文件转换器：请求中的 File 作为表单文件上传，应答体写入本地文件
 */
public class FileConverterFactory extends Converter.Factory {

    public static FileConverterFactory create() {
        return new FileConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The check is identity with File.class, so a subclass or a wrapped type such as
        // List<File> is not handled here.
        return type == File.class ? new FileResponseBodyConverter() : null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return type == File.class ? new FileRequestBodyConverter() : null;
    }
}
