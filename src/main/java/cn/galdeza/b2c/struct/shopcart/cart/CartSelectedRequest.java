/*
 * Names a user, a list of cart ids and a list of cart item ids, plus a single isSelected string
 * shared by the whole request. The list arguments are stored by reference, not copied.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

import java.util.List;

public class CartSelectedRequest {

    public String userId;
    public List<String> cartIds;
    public List<String> cartItemIds;
    public String isSelected;

    public CartSelectedRequest() {
    }

    public CartSelectedRequest(String userId, List<String> cartIds, List<String> cartItemIds, String isSelected) {
        this.userId = userId;
        this.cartIds = cartIds;
        this.cartItemIds = cartItemIds;
        this.isSelected = isSelected;
    }
}
