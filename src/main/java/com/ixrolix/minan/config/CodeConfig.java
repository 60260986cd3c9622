/*
 * Integer request and response codes as interface constants, all hex values from 0x0A01 to 0x0A18,
 * where most requests are paired with a result one above them, such as REQUEST_BIND 0x0A01 with
 * RESULT_BIND 0x0A02.
 */
package com.ixrolix.minan.config;

public interface CodeConfig {

    /**
     * RequestCode
     */
    int REQUEST_BIND = 0x0A01;

    /**
     * ResponseCode
     */
    int RESULT_BIND = 0x0A02;

    /**
     * RequestCode
     */
    int REQUEST_VEHICLE = 0x0A03;

    /**
     * ResponseCode
     */
    int RESULT_VEHICLE = 0x0A04;

    int REQUEST_PERSONAL = 0X0A05;

    int RESULT_PERSONAL = 0X0A06;


    /*调用照相机返回图片文件*/
    int REQUEST_ALBUM = 0X0A07;
    int REQUEST_TAKE_PHOTO = 0X0A08;
    int REQUEST_PHOTO_ZOOM = 0X0A09;

    /*评论*/
    int REQUEST_COMMENT = 0X0A10;

    /*发布动态*/
    int REQUEST_DYNAMIC = 0X0A11;

    /*点赞的接口*/
    int REQUEST_LIKES = 0X0A12;

    int REQUEST_EXCHARGE_INTEGRAL = 0X0A13;

    /*扫码*/
    int REQUEST_SCAN = 0X0A14;
    /*扫码返回*/
    int RESULT_SCAN = 0X0A15;

    /*添加地址*/
    int REQUEST_ADDRESS = 0X0A16;
    int RESULT_ADDRESS = 0X0A17;

    /*选择上次地址*/
    int REQUEST_USE_ADDRESS = 0X0A17;
    int RESULT_USE_ADDRESS = 0X0A18;


}
