/*
 * Payment method selection: two int codes and a way string.
 */
package cn.galdeza.b2c.struct.pay;

public class PayTypeRequest {
    public int paymethod;
    public int payOrderType;
    public String payway;
}
