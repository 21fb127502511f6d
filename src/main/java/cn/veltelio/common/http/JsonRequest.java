/*
 * Request whose reply text is parsed whole into one JSONObject.
 */
package cn.veltelio.common.http;

import org.json.JSONObject;

/**
 * Request whose reply is a JSON object.
 */
public class JsonRequest extends Request<JSONObject> {

    public JsonRequest(HttpMethod method, String url, ResponseListener<JSONObject> listener) {
        super(method, url, listener);
    }

    @Override
    protected JSONObject parseResponse(String text) throws Exception {
        // Text that is not a JSON object makes the constructor throw JSONException, which
        // RequestQueue passes to the listener's onFailure.
        return new JSONObject(text);
    }
}
