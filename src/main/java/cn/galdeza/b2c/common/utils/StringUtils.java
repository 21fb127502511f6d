/*
 * String checks and number display helpers built on one formatter. formatValue parses a trimmed
 * string as a BigDecimal, strips trailing zeros and prints the result without an exponent. format,
 * formatPrice, formatAmount, normalize and toDisplayValue all hand their argument to it unchanged.
 * split cuts a string and keeps only the non-blank parts, trimmed.
 */
package cn.galdeza.b2c.common.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        // trim removes leading and trailing characters up to the space code, so a string of only
        // spaces and tabs counts as blank.
        return str == null || str.toString().trim().length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 美化显示的数值：去掉小数末尾的 0，如 "12.50" 为 "12.5"，"0.00" 为 "0"；
     * 空值为 ""，不是数字的原样返回
     */
    public static String formatValue(String value) {
        if (isBlank(value)) {
            return "";
        }
        try {
            // stripTrailingZeros can leave an exponent form, such as 1.2E+3 for "1200";
            // toPlainString turns it back into "1200".
            BigDecimal decimal = new BigDecimal(value.trim()).stripTrailingZeros();
            // Any zero, such as "0.00" or "-0.0", returns "0" directly.
            if (decimal.signum() == 0) {
                return "0";
            }
            return decimal.toPlainString();
        } catch (NumberFormatException e) {
            // The original string comes back untrimmed, so " abc " stays " abc ".
            return value;
        }
    }

    public static String format(String value) {
        return formatValue(value);
    }

    public static String formatPrice(String price) {
        return formatValue(price);
    }

    public static String formatAmount(String amount) {
        return formatValue(amount);
    }

    public static String normalize(String value) {
        return formatValue(value);
    }

    public static String toDisplayValue(String value) {
        return formatValue(value);
    }

    /**
     * 按分隔符拆分，略去空项；空字符串得到空列表
     */
    public static List<String> split(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        // String.split takes a regular expression, so separators such as "." or "|" must be
        // escaped; "a,,b , " split on "," gives [a, b].
        for (String item : str.split(separator)) {
            if (!isBlank(item)) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
