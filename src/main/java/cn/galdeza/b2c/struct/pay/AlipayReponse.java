/*
 * Carries a reply made of a message, a code and a string body.
 */
package cn.galdeza.b2c.struct.pay;

public class AlipayReponse {
    public String msg;
    public String code;
    public String response;
}
