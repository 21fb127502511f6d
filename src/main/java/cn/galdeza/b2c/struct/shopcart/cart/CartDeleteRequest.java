/*
 * Names a user and two id lists, one of carts and one of cart items. The constructor stores the
 * lists it is given rather than copying them.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

import java.util.List;

public class CartDeleteRequest {
    public String userId;
    public List<String> cartIds;
    public List<String> cartItemIds;
    public CartDeleteRequest() {
    }

    public CartDeleteRequest(String mUserId, List<String> mCartIds, List<String> mCartItemIds) {
        this.userId=mUserId;
        this.cartIds=mCartIds;
        this.cartItemIds=mCartItemIds;
    }
}
