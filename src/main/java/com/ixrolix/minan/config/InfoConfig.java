package com.ixrolix.minan.config;

public interface InfoConfig {

    /*刷新*/
    int REFRESH = 0X00;
    /*加载更多  --推荐*/
    int LOAD_MORE_RECOMMEND = 0XB02;

    /*加载更多  --热门*/
    int LOAD_MORE_HOT = 0XB03;
    /*刷新热门页面*/
    int REFRESH_HOT = 0XB04;
}
