/*
 * Payment request with order number, user id and an int order type.
 */
package cn.galdeza.b2c.struct.pay;

public class QQPayRequest {
    /**
     * 积分支付的orderNo就是userId
     */
    public String orderNo;
    public String userId;
    public int orderType;
}
