/*
 * Adds card number, pay type and its own password field, which hides the inherited one.
 */
package cn.galdeza.b2c.struct.pay;

public class LenjoyCardPayRequest extends BasePayRequest{
    /*购物卡卡号*/
    public String memberCard;
    /*购物卡密码*/
    public String password;
    /*支付类型*/
    public String payType;
}
