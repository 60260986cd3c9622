/*
 * Integer start codes for opening and closing, plus string success codes, kept as interface
 * constants.
 */
package com.ixrolix.minan.config;

public interface VehicleControlConfig {

    int START_OPEN = 0X01;

    int START_CLOSE = 0X02;

    String SUCEESS_01 = "01";
    String SUCEESS_03 = "03";
    String SUCEESS_05 = "05";
}
