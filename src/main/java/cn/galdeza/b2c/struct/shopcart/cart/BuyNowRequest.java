/*
 * Holds the six values a buy-now request carries: user, store, goods, goods item, quantity and
 * goods source. The constructor fills every public field from its arguments, in that order.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

public class BuyNowRequest {
    public String userId;
    public String storeId;
    public String goodsId;
    public String goodsItemId;
    public int quantity;
    public int goodsSource;

    /**
     * The four string ids come first, in the order user, store, goods, goods item. Swapping two of
     * them still compiles.
     */
    public BuyNowRequest(
            String user_id,
            String store_id,
            String goods_id,
            String goods_item_id,
            int quantity,
            int goodsSource
    ){
        this.userId = user_id;
        this.storeId = store_id;
        this.goodsId = goods_id;
        this.goodsItemId = goods_item_id;
        this.quantity = quantity;
        this.goodsSource = goodsSource;
    }
}
