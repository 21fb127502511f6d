/*
 * Carries only the user id for a cart list request.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

public class CartListRequest {
    public String userId;

    public CartListRequest(String mUserId) {
        this.userId=mUserId;
    }
}
