/*
 * Holds a phone-number lookup result: code, msg and page strings, with the number itself in
 * response as a plain string.
 */
package cn.galdeza.b2c.struct.mylehu.lenjoycard;

/**
 * 获取乐卡手机号返回
 */
public class LenjoyCardPhoneResponse {
    public String code;
    public String msg;
    public String response;
    public String page;
}
