/*
 * Map whose put drops empty writes before they reach HashMap.
 */
package cn.veltelio.common.util;

import java.util.HashMap;

/**
 * HashMap that keeps no empty entries: a put with a null key, a null value or an empty string
 * value is ignored and leaves the map as it was.
 */
public class NoEmptyHashMap<K, V> extends HashMap<K, V> {

    @Override
    public V put(K key, V value) {
        if (key == null || value == null || (value instanceof String && ((String) value).length() == 0)) {
            // Returns null even when the key already had a value, so a skipped put looks like a
            // write to an empty slot while the old value stays.
            return null;
        }
        return super.put(key, value);
    }
}
