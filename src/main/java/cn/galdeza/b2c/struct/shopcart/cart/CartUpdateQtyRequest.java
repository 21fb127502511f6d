/*
 * Identifies one user and one cart item along with a quantity. The quantity is a string, so
 * nothing here checks that it is numeric or positive.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

public class CartUpdateQtyRequest {

    public String userId;
    public String cartItemId;
    public String quantity;

    public CartUpdateQtyRequest() {
    }

    public CartUpdateQtyRequest(String userId, String cartItemId, String quantity) {
        this.userId = userId;
        this.cartItemId = cartItemId;
        this.quantity = quantity;
    }
}
