/*
 * Rounds amounts half-up to a fixed number of decimals.
 */
package cn.galdeza.b2c.common.utils;

import java.math.BigDecimal;

/**
 * 金额计算
 */
public class AmountUtils {

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double round(double value, int scale) {
        // Going through Double.toString keeps the decimal the user sees. round(2.675, 2) gives
        // 2.68, whereas building the BigDecimal from the binary double would give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
