/*
 * Holds the lecardNo and userId for a request that removes a card's binding from a user.
 */
package cn.galdeza.b2c.struct.mylehu.lenjoycard;

/**
 * 解绑乐卡
 */
public class LenjoyCardUnbindRequest {
    public String lecardNo;
    public String userId;
}
