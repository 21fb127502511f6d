/*
 * Carries a user id, a goods item id and a flag string. The no-argument constructor lets callers
 * or a mapper create it empty and set the public fields afterwards.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

public class CartAddFavoRequest {

    public String userId;
    public String goodsItemId;
    public String flag;

    public CartAddFavoRequest() {
    }

    public CartAddFavoRequest(String userId, String goodsItemId, String flag) {
        this.userId = userId;
        this.goodsItemId = goodsItemId;
        this.flag = flag;
    }
}
