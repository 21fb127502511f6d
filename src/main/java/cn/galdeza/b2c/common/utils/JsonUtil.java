/*
 * Small JSON helpers: org.json checks a text or pulls out one value, and fastjson converts between
 * objects and text. Every org.json helper catches its own errors and returns a fallback value.
 */
package cn.galdeza.b2c.common.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * Only a JSON object counts as valid, so an array or bare value gives false.
     */
    public static boolean isValidJson(String json) {
        boolean valid = false;
        try {
            new JSONObject(json);
            valid = true;
        } catch (Exception e) {

        }
        return valid;
    }

    public static String getJsonObject(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key or a non-object value makes optJSONObject return null; the resulting
            // exception is caught and null is returned.
            return jsonObject.optJSONObject(key).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getJsonString(String result, String key) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing key and unparsable input both give "", so callers cannot tell them apart.
            return jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Delegates to fastjson; unlike the helpers above, parse errors are not caught here.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
    
}
