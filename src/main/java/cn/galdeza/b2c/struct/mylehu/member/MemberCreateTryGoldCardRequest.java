/*
 * Holds the same fields as MemberCardOrderRequest plus an integer isTry, for a trial gold-card
 * request.
 */
package cn.galdeza.b2c.struct.mylehu.member;

/**
 * 会员升级
 */
public class MemberCreateTryGoldCardRequest {
    public int cardType;
    public int isTry;
    public int operType;
    public double price;
    public String referralCode;
    public int source;
    public String userId;
}
