/*
 * Builds Retrofit service proxies and caches them in a static map keyed by the request settings,
 * so each distinct mix of base URL, interface, HTTPS flag and client options gets one OkHttpClient
 * and one proxy. The public getters fill in defaults and pass everything to getService or
 * getRefreshService. On a cache miss, these build an OkHttpClient with timeouts and optional
 * download, token and logging interceptors. They then build a Retrofit with either the file
 * converter or the Gson converter. The refresh path always adds RefreshHeaderInterceptor and body
 * logging, while the normal path adds the token only on request.
 */
package com.ixrolix.minan.http;

import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ixrolix.minan.http.file.FileConverterFactory;
import com.ixrolix.minan.http.file.FileResponseBody;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.utils.ContextUtil;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qmuiteam.qmui.util.QMUINetworkHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Lock held while a service is built and stored in the cache map.
     */
    private final static Object SYNC_POOL = new Object();
    /**
     * Cache of created proxies keyed by RequestModel; nothing in this class removes entries, so a
     * built client lives as long as the process.
     */
    private static ArrayMap<RequestModel, Object> mRetrofitServices = new ArrayMap<>();
    /**
     * TIMEOUT_CONNECT is the connect timeout of every client and also the read timeout the short
     * getters pass on.
     */
    private static final int TIMEOUT_CONNECT = 15;
    private static final int TIMEOUT_READ = 15;
    private static final int TIMEOUT_WRITE = 30;

    /**
     * 打印日志
     */
    public static boolean NEED_LOG = true;

    /**
     * Created lazily by buildGson and then reused.
     */
    private static Gson gson;


    /**
     * 普通请求服务
     *
     * @param baseUrl 请求BaseUrl
     * @param service 请求接口
     */
    public static <T> T getService(String baseUrl, Class<T> service) {
        // Example: getService(url, Api.class) gets a 15 s read and 30 s write timeout, no token
        // and no download or upload, and is cached under options [15, 30, null, null, false,
        // false].
        return getService(baseUrl, service, true, TIMEOUT_CONNECT, TIMEOUT_WRITE, null, null, false,false);
    }
    /**
     * 普通请求服务(老接口)带上token
     *
     * @param baseUrl 请求BaseUrl
     * @param service 请求接口
     */
    public static <T> T getHeadService(String baseUrl, Class<T> service) {
        // Same as the plain getter but with withToken true, so the client carries
        // HeaderInterceptor and is cached under a different key.
        return getService(baseUrl, service, true, TIMEOUT_CONNECT, TIMEOUT_WRITE, null, null, false,true);
    }

    /**
     * 刷新请求接口
     *
     * @param baseUrl 请求BaseUrl
     * @param service 请求接口
     */
    public static <T> T getRefeshHeadService(String baseUrl, Class<T> service) {
        // Goes through the refresh path, whose client always sends the token through
        // RefreshHeaderInterceptor.
        return getRefreshService(baseUrl, service, true, TIMEOUT_CONNECT, TIMEOUT_WRITE, null, null);
    }

    /**
     * 普通请求服务（https）
     *
     * @param baseUrl 请求BaseUrl
     * @param service 请求接口
     * @param isHttps 是否支持https
     */
    public static <T> T getService(String baseUrl, Class<T> service, boolean isHttps) {
        return getService(baseUrl, service, isHttps, TIMEOUT_CONNECT, TIMEOUT_WRITE, null, null, false,false);
    }

    /**
     * 文件下载服务
     *
     * @param baseUrl      请求BaseUrl
     * @param service      请求接口
     * @param pathName     本地保存文件路径
     * @param readTimeOut  读取超时时间
     * @param listener     监听接口
     */
    public static <T> T getFileDownloadService(String baseUrl, Class<T> service, String pathName, int readTimeOut,
                                               FileResponseBody.ProgressListener listener) {
        // Sends the token. The body is saved to pathName only when pathName is non-empty and
        // listener is non-null; otherwise this acts as a token-bearing Gson service.
        return getService(baseUrl, service, false, readTimeOut, TIMEOUT_WRITE, pathName, listener, false,true);
    }

    /**
     * 文件下载服务（Https）
     *
     * @param baseUrl      请求BaseUrl
     * @param service      请求接口
     * @param pathName     本地保存文件路径
     * @param readTimeOut  读取超时时间
     * @param isHttps      是否支持https
     * @param listener     监听接口
     */
    public static <T> T getFileDownloadService(String baseUrl, String method, Class<T> service, boolean isHttps, int readTimeOut,
                                               String pathName, FileResponseBody.ProgressListener listener) {
        return getService(baseUrl, service, isHttps, readTimeOut, TIMEOUT_WRITE, pathName, listener, false,true);
    }

    /**
     * 文件上传服务
     *
     * @param baseUrl      请求BaseUrl
     * @param service      请求接口
     * @param readTimeOut  读取超时时间
     * @param writeTimeOut 写入超时时间
     */
    public static <T> T getFileUploadService(String baseUrl, String method, Class<T> service, int readTimeOut, int writeTimeOut) {
        // isUpload true lowers logging to BASIC, so the multipart body is not dumped to the log;
        // the token is sent as well.
        return getService(baseUrl, service, true, readTimeOut, writeTimeOut, null, null, true,true);
    }

    /**
     * 文件上传服务（Https）
     *
     * @param baseUrl      请求BaseUrl
     * @param service      请求接口
     * @param readTimeOut  读取超时时间
     * @param writeTimeOut 写入超时时间
     */
    public static <T> T getFileUploadService(String baseUrl, String method, Class<T> service, boolean isHttps, int readTimeOut, int writeTimeOut) {
        return getService(baseUrl, service, isHttps, readTimeOut, writeTimeOut, null, null, true,true);
    }

    /**
     * 普通请求服务
     *
     * @param baseUrl 请求BaseUrl
     * @param service 请求接口
     * @param isHttps 是否支持https
     */
    public static <T> T getService(String baseUrl, Class<T> service, boolean isHttps,
                                   int readTimeOut,
                                   int writeTimeout,
                                   String pathName,
                                   FileResponseBody.ProgressListener listener,
                                   boolean isUpload,final boolean withToken) {
        // The check only shows a toast; the method still goes on to return or build the service.
        if (!QMUINetworkHelper.isNetAvailable(ContextUtil.getContext())) {
            //判断当前网络
            ToastUtil.showShort("网络连接失败，请检查你的网络设置");
        }
        // Every argument is part of the key, with the timeouts and flags boxed into options. Two
        // calls that differ only in the listener instance therefore get separate services, unless
        // the listener's equals makes them equal.
        final RequestModel model = new RequestModel(baseUrl, service, isHttps, readTimeOut, writeTimeout, pathName, listener, isUpload, withToken);
        if (mRetrofitServices.containsKey(model)) {
            // The unchecked cast holds because each key includes the service class that created
            // the stored proxy.
            return (T) mRetrofitServices.get(model);
        }

        T retrofitService;
        synchronized (SYNC_POOL) {
            // Both a save path and a listener are needed; if either is missing the response body
            // is left as is and the Gson converter is chosen.
            FileDownloadInterceptor interceptor =
                    TextUtils.isEmpty(pathName) || listener == null ? null :
                            new FileDownloadInterceptor(pathName, listener);
            // Passing interceptor != null makes getRetrofit pick FileConverterFactory, so a
            // download interceptor and the file converter are always used together.
            Retrofit retrofit = getRetrofit(baseUrl, getOkHttpClient(readTimeOut, writeTimeout, isHttps, interceptor, isUpload,withToken), interceptor != null);
            retrofitService = retrofit.create(service);
            mRetrofitServices.put(model, retrofitService);
        }

        return retrofitService;
    }
    /**
     * 刷新接口
     *通过刷新拦截器
     * @param baseUrl 请求BaseUrl
     * @param service 请求接口
     * @param isHttps 是否支持https
     */
    public static <T> T getRefreshService(String baseUrl, Class<T> service, boolean isHttps,
                                   int readTimeOut,
                                   int writeTimeout,
                                   String pathName,
                                   FileResponseBody.ProgressListener listener) {
        // Options start with the "refresh" marker, so a refresh key never equals a getService key
        // for the same URL and interface; withToken and isUpload are not part of this key.
        final RequestModel model = new RequestModel(baseUrl, service, isHttps, "refresh", readTimeOut, writeTimeout, pathName, listener);
        if (mRetrofitServices.containsKey(model)) {
            return (T) mRetrofitServices.get(model);
        }

        T retrofitService;
        synchronized (SYNC_POOL) {
            FileDownloadInterceptor interceptor = null;
            if (!TextUtils.isEmpty(pathName) && listener != null)
                interceptor = new FileDownloadInterceptor(pathName, listener);
            Retrofit retrofit = getRetrofit(baseUrl, getRefreshOkHttpClient(readTimeOut, writeTimeout, isHttps, interceptor), interceptor != null);
            retrofitService = retrofit.create(service);
            mRetrofitServices.put(model, retrofitService);
        }

        return retrofitService;
    }

    /**
     * Exactly one converter is registered, chosen by useFileConverter.
     */
    private static Retrofit getRetrofit(String baseUrl, OkHttpClient okHttpClient, boolean useFileConverter) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);

        builder.client(okHttpClient);
        if (useFileConverter) {
            builder.addConverterFactory(FileConverterFactory.create());
        } else {
            builder.addConverterFactory(GsonConverterFactory.create());
        }

        return builder.build();
    }

    private static OkHttpClient getOkHttpClient(int readTimeOut, int writeTimeout, boolean isHttps,
                                                FileDownloadInterceptor interceptor, boolean isUpload, boolean withToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect timeout is fixed at 15 s whatever the caller passes; the read and write
        // values are in seconds.
        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        builder.readTimeout(readTimeOut, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);

        if (interceptor != null) {
            // As a network interceptor it sees the response as it comes off the network and swaps
            // in a FileResponseBody that writes to the path.
            builder.addNetworkInterceptor(interceptor);
        }
        if (withToken){
            // Application interceptors run in the order they are added, so the token header is set
            // before the logging interceptor runs and appears in the logged request.
            builder.addInterceptor(new HeaderInterceptor());
        }

        // BODY only for plain requests: getService gets BODY, while a download or
        // getFileUploadService gets BASIC, since BODY logging buffers whole bodies.
        builder.addInterceptor(getLoggingInterceptor(interceptor == null && !isUpload));

        return builder.build();
    }
    private static OkHttpClient getRefreshOkHttpClient(int readTimeOut, int writeTimeout, boolean isHttps, FileDownloadInterceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        builder.readTimeout(readTimeOut, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);

        if (interceptor != null) {
            builder.addNetworkInterceptor(interceptor);
        }

        // Always added here, unlike getOkHttpClient, where withToken decides.
        builder.addInterceptor(new RefreshHeaderInterceptor());

        // Logs at BODY even when a download interceptor is present.
        builder.addInterceptor(getLoggingInterceptor(true));

        return builder.build();
    }
    private static Interceptor getLoggingInterceptor(boolean isDetailLevel) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // With NEED_LOG false the level is NONE whatever isDetailLevel says.
        httpLoggingInterceptor.setLevel(NEED_LOG ? (isDetailLevel ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC) : HttpLoggingInterceptor.Level.NONE);

        return httpLoggingInterceptor;
    }

    /**
     * Built on the first call and reused; each Default0 adapter is registered for both the boxed
     * and the primitive type, so fields of either kind go through it.
     */
    public static Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter())
                    .create();
        }
        return gson;
    }

    /**
     * 头部拦截器
     * 普通接口
     */
    private static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // The token is read on every request, so a token changed after the service was cached
            // is still sent.
            builder.addHeader("token", InitDatas.getInstance().getToken());

            // On SDK levels above HONEYCOMB_MR2 every request asks the server to close the
            // connection instead of keeping it for reuse.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                builder.addHeader("Connection", "close");
            }

            return chain.proceed(builder.build());
        }
    }

    /**
     * 头部拦截器
     * token过期接口
     */
    private static class RefreshHeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Logs each pass; otherwise the header logic is the same as HeaderInterceptor's.
            LogSimba.E("http: RefreshHeaderInterceptor");
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("token", InitDatas.getInstance().getToken());

            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                builder.addHeader("Connection", "close");
            }

            return chain.proceed(builder.build());
        }
    }


    /**
     * Network interceptor that replaces each response body with a FileResponseBody writing to
     * pathName and reporting to listener.
     */
    private static class FileDownloadInterceptor implements Interceptor {
        private String pathName;
        private FileResponseBody.ProgressListener listener;

        FileDownloadInterceptor(String pathName, FileResponseBody.ProgressListener listener) {
            this.pathName = pathName;
            this.listener = listener;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Proceeds first so that only the body is replaced; the status and headers of the
            // response are kept.
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .body(new FileResponseBody(originalResponse, pathName, listener))
                    .build();
        }
    }

    /**
     * Cache key: equals and hashCode cover all four fields, and options are compared element by
     * element.
     */
    public static class RequestModel {
        String baseUrl;
        Class service;
        boolean https;
        // 决定 OkHttpClient 的其它设置（超时、下载、上传、token）
        Object[] options;

        RequestModel(String baseUrl, Class service, boolean https, Object... options) {
            this.baseUrl = baseUrl;
            this.service = service;
            this.https = https;
            this.options = options;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof RequestModel)) {
                return false;
            }
            RequestModel that = (RequestModel) o;
            // baseUrl must be non-null or this throws NullPointerException; service is compared by
            // identity, which works because a loaded Class object is unique.
            return baseUrl.equals(that.baseUrl) && service == that.service && https == that.https && Arrays.equals(options, that.options);
        }

        @Override
        public int hashCode() {
            // Arrays.hashCode keeps the hash in line with Arrays.equals; hashing the array itself
            // would go by identity.
            return Objects.hash(baseUrl, service, https, Arrays.hashCode(options));
        }
    }
}
