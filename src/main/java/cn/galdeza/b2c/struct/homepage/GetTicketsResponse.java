/*
 * Reply with text code, message and page, plus a nested link URL.
 */
package cn.galdeza.b2c.struct.homepage;

public class GetTicketsResponse {
    public String msg;
    public String code;
    public String page;

    public Response response;

    public static class Response {
        public String linkUrl;
    }
}
