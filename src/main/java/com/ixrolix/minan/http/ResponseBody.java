package com.ixrolix.minan.http;

/**
 * 服务器统一应答：status == 1 或 code == "200" 为成功，data 为业务数据
 */
public class ResponseBody<T> {
    public int status;
    public String code;
    public String msg;
    public T data;
}
