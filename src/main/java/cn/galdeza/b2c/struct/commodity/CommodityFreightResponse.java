/*
 * Shipping-fee reply: code, page and msg, plus a Response with freightInfo text and an int range.
 */
package cn.galdeza.b2c.struct.commodity;

public class CommodityFreightResponse {
    public int code;
    public int page;
    public String msg;
    public Response response;

    public static class Response {
        public String freightInfo;
        public int range;
    }
}
