/*
 * Holds fixed page URLs as static constants and a lazily created single instance whose getBaseUrl
 * reads the server address from the system property minan.baseUrl, falling back to a built-in
 * default.
 */
package com.ixrolix.minan.config;

public class UrlConfig {
    private static UrlConfig urlConfig;

    private UrlConfig() {
    }

    /*隐私*/
    public static final String PRIVACY = "http://203.0.113.10:82/app/ystk.html";

    /*用户服务*/
    public static final String SERVICE = "http://203.0.113.10:82/app/yhxy.html";

    public static UrlConfig getInstance() {
        if (urlConfig == null) {
            synchronized (UrlConfig.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (urlConfig == null) {
                    urlConfig = new UrlConfig();
                }
            }
        }

        return urlConfig;
    }


    public String getBaseUrl() {
        // Read on every call, so a later System.setProperty changes the result.
        return System.getProperty("minan.baseUrl", "http://tsp.vendor.example:8088");
    }
}
