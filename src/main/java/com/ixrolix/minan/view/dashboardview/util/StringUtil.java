/*
 * Formats a float to one decimal place, rounding exact halves down; for example, 0.25f gives
 * "0.2".
 */
package com.ixrolix.minan.view.dashboardview.util;

import java.math.BigDecimal;

public class StringUtil {
    public static  String floatFormat(float value){
        return new BigDecimal(value).setScale(1,BigDecimal.ROUND_HALF_DOWN).toString();
    }
}
