/*
 * Carries one order code, set by the only constructor, as a public field.
 */
package cn.galdeza.b2c.struct.mylehu.order;

/**
 * 订单详情请求
 */

public class OrderDetailsRequest {
    public String orderCode;

    public OrderDetailsRequest(String orderCode){
        this.orderCode = orderCode;
    }
}
