/*
 * Base payload of public fields shared by payment requests; FenretixPayRequest and
 * LenjoyCardPayRequest extend it, so a field added here appears in both.
 */
package cn.galdeza.b2c.struct.pay;

import java.util.List;

public class BasePayRequest {
    public String userId;
    /**
     * 订单编号
     */
    public String orderCode;
    /**
     * 购物卡密码
     */
    public String password;
    /**
     * 解冻卡列表
     */
    public List<Integer> pickCardIdList;
    public String orderNo;
    /**
     * 订单类型 0商品 1生活缴费
     */
    public Integer orderType;


    /**
     * 支付来源
     */
    public String payOrigin;
}
