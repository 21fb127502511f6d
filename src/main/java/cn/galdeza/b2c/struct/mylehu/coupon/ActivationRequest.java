/*
 * Carries a user id and coupon code, both assigned by the constructor and left as public fields.
 */
package cn.galdeza.b2c.struct.mylehu.coupon;

/**
 * 激活 保存:请求
 */

public class ActivationRequest {
    public String userId;
    public String couponcode;

    public ActivationRequest(String userId, String couponcode) {
        this.userId = userId;
        this.couponcode = couponcode;
    }
}
