/*
 * Pairs an order code with a target status string; the only constructor sets both, and both stay
 * public and writable.
 */
package cn.galdeza.b2c.struct.mylehu.order;

/**
 * 修改订单状态请求
 */

public class ChangeOrderStateRequest {
    public String orderCode;
    public String orderStatus;

    public ChangeOrderStateRequest(String orderCode, String orderStatus) {
        this.orderCode = orderCode;
        this.orderStatus = orderStatus;
    }
}
