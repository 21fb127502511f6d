/*
 * Reply with code, message, a page string and nested prepay fields: prepay id, merchant id, nonce,
 * timestamp, signature and its type.
 */
package cn.galdeza.b2c.struct.pay;

public class QQPayResponse {
    public String msg;
    public String code;
    public Response response;
    public String page;

    public static class Response{
        public String timestamp;
        public String sign;
        public String sign_type;
        public String mch_id;
        public String prepay_id;
        public String nonce_str;
    }
}
