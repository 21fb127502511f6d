/*
 * Carries a user id and an isValid filter value, both assigned by the constructor.
 */
package cn.galdeza.b2c.struct.mylehu.coupon;

/**
 * 线下代金券兑换码列表:请求
 */

public class OfflineRequest {
    public String userId;
    public int isValid;//isValid 0未使用1已使用

    public OfflineRequest(String userId, int isValid) {
        this.userId = userId;
        this.isValid = isValid;
    }
}
