/*
 * Holds the lecardNo for a request that fetches the phone number tied to a card.
 */
package cn.galdeza.b2c.struct.mylehu.lenjoycard;

/**
 * 获取乐卡手机号请求
 */
public class LenjoyCardPhoneRequest {
    public String lecardNo;
}
