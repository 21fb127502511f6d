/*
 * Reply with text code, message and page; the nested Response gives an image URL, integer type and
 * popup name.
 */
package cn.galdeza.b2c.struct.homepage;

public class GotTicketStateResponse {
    public String msg;
    public String code;
    public String page;

    public Response response;

    public static class Response {
        public String imgUrl;
        public int type;
        public String popupName;
    }
}
