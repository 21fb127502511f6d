/*
 * Carries a single order number as the whole request payload.
 */
package cn.galdeza.b2c.struct.pay;

public class AlipayRequest {
    public String orderNo;

}
