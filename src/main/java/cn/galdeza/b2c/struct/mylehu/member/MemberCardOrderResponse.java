/*
 * Holds an order result: code and msg plus a Response carrying orderCode and an integer isZero.
 */
package cn.galdeza.b2c.struct.mylehu.member;

public class MemberCardOrderResponse {

    public String code;
    public String msg;
    public Response response;

    public static class Response{
        public int isZero;
        public String orderCode;
    }
}
