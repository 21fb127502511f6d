/*
 * Response body for a start-up screen: a code, message and page, plus a nested holder of three
 * image and link URL strings.
 */
package cn.galdeza.b2c.struct.start;

public class FlashImgResponse {
    public String code;
    public String message;
    public String page;
    public Response response;

    public class Response {
        public String advImg;
        public String advUrl;
        public String startUpImgUrl;
    }


}
