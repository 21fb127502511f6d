/*
 * Holds an order code and a showStatus string; the only constructor requires both, and both stay
 * public and writable.
 */
package cn.galdeza.b2c.struct.mylehu.order;

/**
 * 删除请求
 */

public class DeleteOrderRequest {
    public String orderCode;
    public String showStatus;

    public DeleteOrderRequest(String orderCode, String showStatus) {
        this.orderCode = orderCode;
        this.showStatus = showStatus;
    }
}
