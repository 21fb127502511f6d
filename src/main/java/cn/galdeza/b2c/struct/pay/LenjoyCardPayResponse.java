/*
 * Card payment reply with code, message and a plain-text response string.
 */
package cn.galdeza.b2c.struct.pay;

public class LenjoyCardPayResponse {

    /**
     * code : 10000
     * msg :
     * response : 支付成功！
     */

    public String code;
    public String msg;
    public String response;

}
