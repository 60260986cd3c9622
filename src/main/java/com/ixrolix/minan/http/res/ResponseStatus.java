package com.ixrolix.minan.http.res;

public interface ResponseStatus {

    // 有效的行驶证（默认成功）
    int SUCCESS = 1;

    // 无效的行驶证
    int INVAILID_CARD = 1;

    // 系统版本过低
    int OS_VERSION_TOO_LOW = 1;

    // 需要完善地域信息
    int NEED_IMPROVE_REGION = 2;

    // 未绑定支付宝信息
    int UNBIND_ALIPAY = 3;
    // 已经是球队成员
    int ALREADY_TEAM_MEMBER = 3132;

    // 邀请次数不足
    int INSUFFICIENT_INVITATIONS = 3;

    // 投票不存在
    int VOTE_NOT_EXIST = 4;

    // 加友已经是好友关系
    int ALREADY_FRIEND = 10;

    // 非好友关系
    int NON_FRIEND = 2141;

    // 用户账户不存在
    int NON_USER_ACCOUNT = 2000;

    // 非黑名单用户
    int NON_BLACKLIST_USER = 2144;

    // 非黑名单
    int NON_BLACKLIST = 2150;

    // 非好友删除失败
    int NON_FRIEND_DELETE_FAILED = 2110;

    // 未找到该账号
    int NOT_FIND_MEMBER = 1999;

    // 登录无效
    int UNAUTHORIZED = 401;

    int UNKNOWN = 9999;
}
