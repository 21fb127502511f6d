/*
 * Holds the fields of a member-card order request, with integer codes for cardType, operType and
 * source and the price as a double.
 */
package cn.galdeza.b2c.struct.mylehu.member;

public class MemberCardOrderRequest {

    public int cardType;
    public int operType;
    public double price;
    public String referralCode;
    public int source;
    public String userId;
}
