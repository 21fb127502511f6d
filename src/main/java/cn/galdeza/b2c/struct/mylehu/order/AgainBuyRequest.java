/*
 * Wraps one order code, set by the only constructor, as a public field.
 */
package cn.galdeza.b2c.struct.mylehu.order;

/**
 * 再来一单请求
 */

public class AgainBuyRequest {
    public String orderCode;

    public AgainBuyRequest(String orderCode){
        this.orderCode = orderCode;
    }
}
