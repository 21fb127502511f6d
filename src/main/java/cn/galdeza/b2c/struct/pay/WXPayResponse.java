/*
 * Reply with code, message, page and a nested app-pay block; both classes keep no-argument
 * constructors alongside the full ones.
 */
package cn.galdeza.b2c.struct.pay;

public class WXPayResponse {
    public String msg;
    public String code;
    public Response response;
    public String page;

    public WXPayResponse() {
    }

    /**
     * Parameter order is code, msg, page, response, not the field declaration order msg, code,
     * response, page.
     */
    public WXPayResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    public static class Response {
        public String appid;
        public String partnerid;
        public String noncestr;
        public String prepayid;
        public String sign;
        public String timestamp;

        public Response() {
        }

        /**
         * Arguments map one-to-one onto the fields in declaration order.
         */
        public Response(String appid, String partnerid, String noncestr, String prepayid, String sign, String timestamp) {
            this.appid = appid;
            this.partnerid = partnerid;
            this.noncestr = noncestr;
            this.prepayid = prepayid;
            this.sign = sign;
            this.timestamp = timestamp;
        }
    }
}
