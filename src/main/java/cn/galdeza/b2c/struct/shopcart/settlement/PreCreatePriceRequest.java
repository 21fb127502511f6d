/*
 * Carries the data sent to price an order before it is created. It mirrors the store,
 * freight-group and goods-line tree of CreateOrderRequest but uses its own nested classes with no
 * toString. It adds calLhqId beside lhqId and drops points, invoice, source, password and
 * preCreateId.
 */
package cn.galdeza.b2c.struct.shopcart.settlement;

import cn.galdeza.b2c.struct.shopcart.createorder.CreateOrderRequest;

import java.util.ArrayList;

/**
 * 预创建价格请求实体类
 */

public class PreCreatePriceRequest {
    public double totalGoodsPrice;//商品总价
    public double totalPromotionPrice;//总的折扣金额
    public String lhqId;//正确的优惠券
    public double lhqValue;//正确的优惠券面值
    public String userId;//用户ID
    public String addressId;//地址ID
    public String calLhqId;//用于计算的优惠券
    public ArrayList<Stores> stores;
    /**
     * Uses CreateOrderRequest.PickCard itself, so the same card list object can be placed in both
     * requests without copying.
     */
    public ArrayList<CreateOrderRequest.PickCard> pickCards;
    public static class Stores{
        public String storeId;//店铺ID
        public String ticketId;//使用的店铺券Id
        public double ticketValue;//使用的店铺券值
        public double goodsAmount;//商品金额
        public double reduceAmount;//优惠金额
        public ArrayList<GoodsGroup> goodsGroup;
        public String buyMessage;
    }
    public static class GoodsGroup{
        public String freightTemplateId;
        public int isFreeExpress;
        public double logisticsFare;

        public ArrayList<GoodsList> goodsList;
    }
    public static class GoodsList{
        public String goodsId;
        public String goodsItemId;
        public int quantity;
        public double reducePrice;
    }

}
