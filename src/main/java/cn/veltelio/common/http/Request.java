/*
 * Describes one request for RequestQueue. Method, url and listener are fixed at construction, and
 * the optional body is set afterwards. Each subclass decides how reply text becomes its result.
 * RequestQueue reads the getters, calls parseResponse on a worker thread and then one of the two
 * package-private deliver methods.
 */
package cn.veltelio.common.http;

import org.json.JSONObject;

/**
 * A request for the RequestQueue: method, url, an optional JSON body and the listener that gets
 * the parsed reply.
 */
public abstract class Request<T> {

    public enum HttpMethod {
        GET, POST
    }

    private final HttpMethod method;
    private final String url;
    private final ResponseListener<T> listener;
    /**
     * Not set by the constructor, so it is null unless setBody is called; RequestQueue writes it
     * only for POST and sends a null body as zero bytes.
     */
    private JSONObject body;

    protected Request(HttpMethod method, String url, ResponseListener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public JSONObject getBody() {
        return body;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Turns the text of a successful reply into the listener's result.
     */
    protected abstract T parseResponse(String text) throws Exception;

    /**
     * A null listener, which SimpleRequest passes, makes both deliveries do nothing.
     */
    void deliverSuccess(T result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    void deliverFailure(Exception e) {
        if (listener != null) {
            listener.onFailure(e);
        }
    }
}
