/*
 * Pairs one user id with a list of goods items. Each item holds a quantity, an item id and an
 * integer selection value.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

import java.util.ArrayList;

public class CartBatchAddRequest {

    public String userId;
    public ArrayList<GoodsItemInfo> goodsItemInfo;


    public static class GoodsItemInfo {
        public int quantity;
        public String goodsItemId;
        public int isSelected;
    }
}
