/*
 * Shared integer constants for the HTTP status codes 200, 404 and 500.
 */
package com.ixrolix.minan.http.res;

public interface ResponseCode {

    /**
     * 请求成功
     */
    int CODE_200 = 200;

    /**
     * 页面不存在
     */
    int CODE_404 = 404;

    /**
     * 服务器内部错误
     */
    int CODE_500 = 500;

}
