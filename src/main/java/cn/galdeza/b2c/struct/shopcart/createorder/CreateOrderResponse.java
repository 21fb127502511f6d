/*
 * Reply to order creation: code and msg at the top, with the order code and the isZero flag nested
 * in response.
 */
package cn.galdeza.b2c.struct.shopcart.createorder;

public class CreateOrderResponse {
    public String code;
    public String msg;
    public Response response;
    public static class Response{
        public String orderCode;
        public int isZero;
    }
}
