/*
 * Null-tolerant blank and empty checks.
 */
package cn.veltelio.common.util;

import java.util.List;

/**
 * 参数校验。
 */
public class ValidateUtils {

    /**
     * null, or a value whose text is empty or only whitespace.
     */
    public static boolean isBlank(Object value) {
        // Judged by toString, so " \t" is blank but an empty list prints "[]" and is not.
        return value == null || value.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
