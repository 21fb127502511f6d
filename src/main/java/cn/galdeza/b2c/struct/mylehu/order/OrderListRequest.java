/*
 * Bundles a user id, an order status filter, a target page and a page size, all as strings that
 * the only constructor sets in that order.
 */
package cn.galdeza.b2c.struct.mylehu.order;

/**
 * 订单列表请求
 */

public class OrderListRequest {
    public String userId;
    public String orderStatus;
    public String toPage;
    public String pageRows;

    public OrderListRequest(String userId, String orderStatus, String toPage, String pageRows){
        this.userId = userId;
        this.orderStatus = orderStatus;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
}
