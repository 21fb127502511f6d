/*
 * Holds an unbind result: code, msg and page strings, with the outcome in response as a plain
 * string.
 */
package cn.galdeza.b2c.struct.mylehu.lenjoycard;

/**
 * 解绑乐卡
 */
public class LenjoyCardUnbindResponse {
    public String code;
    public String msg;
    public String response;
    public String page;
}
