/*
 * Bridges org.json objects and fastjson mapping by passing through JSON text.
 */
package cn.veltelio.common.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * JSON 与对象互转 (fastjson)。
 */
public class JsonUtils {

    public static <T> T fromJson(JSONObject jsonObject, Class<T> clazz) {
        // The object is written to text and parsed again by fastjson; a null jsonObject throws
        // NullPointerException.
        return JSON.parseObject(jsonObject.toString(), clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * A service reply is usable when it carries a non-null "data" entry.
     */
    public static boolean isValidResponse(JSONObject jsonObject) {
        // has alone is not enough, because an entry holding JSON null is present but isNull; such
        // a reply also counts as invalid.
        return jsonObject != null && jsonObject.has("data") && !jsonObject.isNull("data");
    }
}
