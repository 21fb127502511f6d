/*
 * Describes the body sent to create an order: order-wide totals, the coupon and points choice,
 * user, address, invoice text and a card list, plus a nested tree of stores, each holding freight
 * groups, each holding goods lines. All fields are public and unchecked, so callers fill them
 * directly, and no member keeps the totals consistent with the nested amounts. The toString
 * methods chain downward, because ArrayList.toString calls each element's toString, so printing
 * the request prints every store, group and goods line. A null list prints as null and an empty
 * one as [].
 */
package cn.galdeza.b2c.struct.shopcart.createorder;

import java.util.ArrayList;

public class CreateOrderRequest {
    public double totalGoodsPrice;              //商品总价
    public double totalStoreTicketPrice;        //店铺优惠券金额
    public double totalPromotionPrice;          //商品总折扣金额
    public long points;                         //使用多少秀点
    public String lhqId;                        //使用了何种优惠券的ID
    public double lhqValue;                     //使用的优惠券的价值
    public String userId;	                   //	用户ID
    public String addressId;                    //地址ID
    public int source;                          //	下单终端
    public String invoiceTitle;                 //发票抬头
    public String invoiceContent;               //发票内容
    public ArrayList<Stores> stores;            //商品所属店铺
    /**
     * Card entries carry only an id, and PreCreatePriceRequest reuses this same nested type for
     * its own card list.
     */
    public ArrayList<PickCard> pickCards;
    /**
     * A field with this name also appears in PreCreatePriceResponse.Response.
     */
    public String preCreateId;
    public String password;
    public static class PickCard{
        public long id;
    }
    public static class Stores {
        public String storeId;                  //店铺ID
        public String ticketId;                 //使用的店铺券ID
        public double ticketValue;              //使用的店铺券值
        public double goodsAmount;	                //商品金额
        public double reduceAmount;	            //优惠金额
        public ArrayList<GoodsGroup> goodsGroup;
        public String buyMessage;	            //下单时买家留言
        @Override
        public String toString() {
            return "Stores{" +
                    "storeId=" + storeId +
                    ", ticketId=" + ticketId +
                    ", ticketValue=" + ticketValue +
                    ", goodsAmount=" + goodsAmount +
                    ", reduceAmount=" + reduceAmount +
                    ", buyMessage='" + buyMessage + '\'' +
                    ", goodsGroup=" + goodsGroup +
                    '}';
        }
    }

    public static class GoodsGroup{
        public String freightTemplateId;            //快递模板ID
        public int isFreeExpress;	            //是否免邮
        public double logisticsFare;	            //物流费用
        public ArrayList<GoodsList> goodsList;
        @Override
        public String toString() {
            return "GoodsGroup{" +
                    "freightTemplateId=" + freightTemplateId +
                    ", isFreeExpress=" + isFreeExpress +
                    ", logisticsFare=" + logisticsFare +
                    ", goodsList=" + goodsList +
                    '}';
        }
    }
    public static class GoodsList{
        public String goodsId;                      //商品ID
        public String goodsItemId;	                //商品项ID
        public double reducePrice;
        public int quantity;                        //购买数量
        /**
         * Leaves reducePrice out, so two lines that differ only in reducePrice print the same.
         */
        @Override
        public String toString() {
            return "GoodsList{" +
                    "goodsId=" + goodsId +
                    ", goodsItemId=" + goodsItemId +
                    ", quantity=" + quantity +
                    '}';
        }
    }

    /**
     * Prints every order-level field up to stores but leaves out pickCards, preCreateId and
     * password. For example, a request with points 200 and a null stores list ends with ",
     * points=200, ... stores=null}".
     */
    @Override
    public String toString() {
        return "CreateOrderRequest{" +
                "totalGoodsPrice=" + totalGoodsPrice +
                ", totalStoreTicketPrice=" + totalStoreTicketPrice +
                ", totalPromotionPrice=" + totalPromotionPrice +
                ", points=" + points +
                ", lhqId=" + lhqId +
                ", lhqValue=" + lhqValue +
                ", userId=" + userId +
                ", addressId=" + addressId +
                ", source=" + source +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceContent='" + invoiceContent + '\'' +
                ", stores=" + stores +
                '}';
    }
}
