/*
 * Standalone payment payload, not a BasePayRequest subclass; every field, orderType included, is a
 * string.
 */
package cn.galdeza.b2c.struct.pay;

public class PayRequest {
    /**
     * {
     "orderNo": "2016123001004666",
     "orderType": "0",
     "paymentModeCode": "10000000",
     "merchantUserId": "10000000",
     "isCross":1,//1加入商城大促组合支付
     }
     */
    public String orderNo;
    public String orderType;
    public String paymentModeCode;
    public String merchantUserId;

    public String isCross;//1加入商城大促组合支付
}
