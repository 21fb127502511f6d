/*
 * Holds the result of creating a trial gold card: code, msg and page strings, plus a Response. The
 * Response carries orderCode, isZero, order and orders, all as strings. Both classes have an
 * all-field constructor and a no-argument one, so an instance can be built in one call or filled
 * field by field.
 */
package cn.galdeza.b2c.struct.mylehu.member;

/**
 * 会员升级
 */
public class MemberCreateTryGoldCardResponse {
    public MemberCreateTryGoldCardResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    public MemberCreateTryGoldCardResponse() {
    }

    public String code;
    public String msg;

    public String page;
    public Response response;

    public static class Response {
        /**
         * Unlike MemberCardOrderResponse.Response, isZero here is a String, so it must be compared
         * as text, not as an int.
         */
        public Response(String orderCode, String isZero, String order, String orders) {
            this.orderCode = orderCode;
            this.isZero = isZero;
            this.order = order;
            this.orders = orders;
        }

        public Response() {
        }

        public String orderCode;
        public String isZero;
        public String order;
        public String orders;
    }
}
