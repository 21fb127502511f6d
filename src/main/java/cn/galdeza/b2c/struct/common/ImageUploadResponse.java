/*
 * Upload reply: text code, message and page, plus the returned upload URL in a nested object.
 */
package cn.galdeza.b2c.struct.common;

public class ImageUploadResponse {
    public String msg;
    public String code;
    public String page;

    public Response response;

    public static class Response {
        public String uploadurl;
    }
}
