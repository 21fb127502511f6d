/*
 * Holds an upgrade-price result: code and msg plus a Response carrying payAmount as a double.
 */
package cn.galdeza.b2c.struct.mylehu.member;

/**
 * 会员升级价格
 */
public class UpgradeAmountResponse {

    public String code;
    public String msg;
    public Response response;

    public static class Response {

        public double payAmount;
    }
}
