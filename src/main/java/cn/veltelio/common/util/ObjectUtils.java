/*
 * A single static null check, true for any non-null object.
 */
package cn.veltelio.common.util;

public class ObjectUtils {

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
