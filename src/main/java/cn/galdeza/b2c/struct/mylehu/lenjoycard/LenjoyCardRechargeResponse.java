/*
 * Holds a card recharge result: code and msg plus a Response whose vipRechargeVOs list carries
 * RechargeInfo entries, each with id, actualAmount and payAmount as strings.
 */
package cn.galdeza.b2c.struct.mylehu.lenjoycard;

import java.util.List;

/**
 * 获取乐卡充值返回
 */
public class LenjoyCardRechargeResponse {
    public String code;
    public Response response;
    public String msg;
    public static class Response{
        public List<RechargeInfo> vipRechargeVOs;
    }
    public static class RechargeInfo{
        public String actualAmount;
        public String id;
        public String payAmount;
    }
}
