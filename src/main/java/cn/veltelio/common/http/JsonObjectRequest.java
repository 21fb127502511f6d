/*
 * Adds nothing to JsonRequest: it takes the same arguments and parses the reply text the same way,
 * into a JSONObject.
 */
package cn.veltelio.common.http;

import org.json.JSONObject;

/**
 * JSON request to the SDK's own service (config, marketing).
 */
public class JsonObjectRequest extends JsonRequest {

    public JsonObjectRequest(HttpMethod method, String url, ResponseListener<JSONObject> listener) {
        super(method, url, listener);
    }
}
