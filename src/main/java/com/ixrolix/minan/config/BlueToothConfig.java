/*
 * Groups two-character string codes as interface constants: status codes, light commands, colour
 * values and vehicle on/off values. Groups reuse the same strings, for example "01" is BLE_01,
 * CLOSE_LIGHT, RED_AT_LIGHT and OPEN_VEHICLE, so a code only has meaning alongside the group it
 * was taken from.
 */
package com.ixrolix.minan.config;

/**
 * 车辆控制
 */
public interface BlueToothConfig {
    /**
     * 状态码
     */
    String BLE_00 = "00";
    String BLE_01 = "01";
    String BLE_02 = "02";
    String BLE_03 = "03";
    String BLE_04 = "04";
    String BLE_05 = "05";
    String BLE_06 = "06";
    String BLE_07 = "07";

    String OPEN_LIGHT = "03";
    String CLOSE_LIGHT = "01";
    String THREE_AT_LIGHT = "20";

    String RED_AT_LIGHT = "01";
    String GREEN_AT_LIGHT = "02";
    String BLUE_AT_LIGHT = "04";
    String YELLOW_AT_LIGHT = "10";
    String WHITE_AT_LIGHT = "08";
    String CLOSE_AT_LIGHT = "00";

    String OPEN_VEHICLE = "01";
    String CLOSE_VEHICLE = "00";
}
