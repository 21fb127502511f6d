/*
 * Adds one string flag, isCross, to every inherited base payment field.
 */
package cn.galdeza.b2c.struct.pay;

public class FenretixPayRequest extends BasePayRequest {

    public String isCross;//1加入商城大促组合支付

    /**
     * "orderCode":"1501178191299829",
     "password":"",
     "pickCardIdList":[]
     */


}
