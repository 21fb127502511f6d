/*
 * Adds or subtracts two doubles through their decimal string forms, so add2(0.1, 0.2) returns 0.3
 * instead of 0.30000000000000004; each result is converted back to double.
 */
package cn.galdeza.b2c.common.utils;

import java.math.BigDecimal;

public class DecimalUtils {

    public static double add2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

}
