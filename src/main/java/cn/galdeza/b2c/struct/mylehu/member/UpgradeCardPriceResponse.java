/*
 * Holds an upgrade card-price result: code and msg plus a Response carrying VipCardFee as a
 * double.
 */
package cn.galdeza.b2c.struct.mylehu.member;

/**
 * 升级价格返回
 */
public class UpgradeCardPriceResponse {
    public String code;
    public Response response;
    public String msg;
    public static class Response{
        public double VipCardFee;
    }
}
