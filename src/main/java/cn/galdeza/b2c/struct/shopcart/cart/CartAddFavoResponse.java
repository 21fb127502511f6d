package cn.galdeza.b2c.struct.shopcart.cart;

import cn.galdeza.b2c.struct.CommonResponse;

/**
 * 购物车商品移入收藏应答
 */
public class CartAddFavoResponse extends CommonResponse {
}
