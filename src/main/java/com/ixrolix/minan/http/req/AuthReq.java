package com.ixrolix.minan.http.req;

public class AuthReq {

    public String appVersion; //版本号
    public String platform = "Android";
    public double longtitude;
    public double latitude; //纬度
    public String location; //位置信息
    public String deviceToken;//设备唯一识别码
    public String deviceModel; //手机型号
    public String osVersion; //手机系统版本
    public String account; //账号
    public String password; //密码
    public String channel; //第三方token若是注册或者自动登录 传account即可
}
