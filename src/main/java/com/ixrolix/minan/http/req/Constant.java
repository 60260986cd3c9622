/*
 * One shared, mutable holder of upload counters reached through getInstance; its public fields are
 * read and written directly.
 */
package com.ixrolix.minan.http.req;

/**
 * 上传进度：已上传文件的累计百分比与本次上传的文件数
 */
public class Constant {
    private static final Constant INSTANCE = new Constant();

    public int COMPRESSVIDELOADSIZE;
    public int COMPRESSVIDELASTSIZE;
    public int FILE_TOTLE_SIZE = 1;

    public static Constant getInstance() {
        return INSTANCE;
    }
}
