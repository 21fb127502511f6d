/*
 * Lists goods items, each with a quantity, an item id and an integer selection value, but carries
 * no user id.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

import java.util.ArrayList;

public class NoLoginCartListRequest {
    public ArrayList<GoodsItemInfo>  goodsItemInfo ;
    public static class GoodsItemInfo {
        public int quantity;
        public String goodsItemId;
        public int isSelected;
    }
}
