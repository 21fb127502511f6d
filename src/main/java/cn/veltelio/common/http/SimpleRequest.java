/*
 * Request with no listener whose result is the reply text unchanged. RequestQueue still sends it
 * and reads the whole reply, but no caller hears of success or failure.
 */
package cn.veltelio.common.http;

/**
 * Fire-and-forget request (impression and click tracking): nobody reads its reply.
 */
public class SimpleRequest extends Request<String> {

    public SimpleRequest(HttpMethod method, String url) {
        super(method, url, null);
    }

    @Override
    protected String parseResponse(String text) {
        return text;
    }
}
