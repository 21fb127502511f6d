/*
 * Formats numeric strings for display through StringUtils.formatValue and tests whether a string
 * spells zero.
 */
package cn.galdeza.b2c.common.utils;

/**
 * 美化显示的数值
 *
 */
public class ValueUtils {

    public static String normalize(String value) {
        return StringUtils.formatValue(value);
    }

    public static boolean isZeroValue(String value) {
        if (value == null) { return true; }
        // Only these exact spellings count as zero, so "0.000" or " 0" is treated as non-zero.
        return (value.equals("0") || value.equals("") || value.equals("0.0") || value.equals("0.00"));
    }

}
