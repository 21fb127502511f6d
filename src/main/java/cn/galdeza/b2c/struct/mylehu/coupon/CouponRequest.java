/*
 * Pairs a user id with an int type, both set through the constructor.
 */
package cn.galdeza.b2c.struct.mylehu.coupon;

/**
 * 可使用优惠券列表:请求
 */

public class CouponRequest {
    public String userId;
    public int type;

    public CouponRequest(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }
}
