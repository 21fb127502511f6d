/*
 * Reply with an integer code and message; the nested Response holds download URL, Android version,
 * description and an isUpdate flag that is text, not boolean.
 */
package cn.galdeza.b2c.struct.forceupdate;

public class ForceUpdateResponse {
    public int code;
    public String msg;
    public Response response;

    public static class Response {
        public String downloadUrl;
        public String androidVer;
        public String androidUpdateDesc;
        public String isUpdate;
    }
}
