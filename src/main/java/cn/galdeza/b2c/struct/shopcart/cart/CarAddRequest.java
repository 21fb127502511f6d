/*
 * Holds an add-to-cart request: user, store, goods, goods item and quantity, all in public fields.
 * The two constructors differ in whether a store id is passed in.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

public class CarAddRequest {
    public String userId;
    public String storeId;
    public String goodsId;
    public String goodsItemId;
    public int quantity;
    public CarAddRequest(
            String user_id,
            String goods_id,
            String goods_item_id,
            int quantity
    ){
        this.userId=user_id;
        this.storeId=storeId;
        this.goodsId=goods_id;
        this.goodsItemId=goods_item_id;
        this.quantity=quantity;
    }

    /**
     * Use this form when the store id must be sent. Arguments run user, store, goods, goods item,
     * quantity. Every field is assigned from its own parameter.
     */
    public CarAddRequest(
            String user_id,
            String store_id,
            String goods_id,
            String goods_item_id,
            int quantity
    ){
        this.userId=user_id;
        this.storeId=store_id;
        this.goodsId=goods_id;
        this.goodsItemId=goods_item_id;
        this.quantity=quantity;
    }

}
