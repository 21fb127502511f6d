/*
 * Models the checkout settlement reply: a code, a message and one SettlementAllDatas that holds
 * the order totals, coupons, delivery address, cards and a list of stores. Each store holds
 * freight groups, and each group holds goods lines, the same three-level shape used by
 * PreCreatePriceRequest and CreateOrderRequest. The toString methods nest the same way, so
 * printing the outer object prints the whole tree. Most of them wrap values in single quotes, so a
 * double such as 12.5 appears as '12.5'.
 */
package cn.galdeza.b2c.struct.shopcart.settlement;

import cn.galdeza.b2c.struct.card.CardListResponse;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;

import java.util.ArrayList;

public class SettlementInfoResponse {
    public String code;
    public String msg;
    public SettlementAllDatas response;

    public static class SettlementAllDatas {
        public ArrayList<Stores> stores;
        public double totalGoodsPrice;
        public double totalTaxPrice;
        public double logisticsFare;//运费
        public double promotionPrice;//折扣金额
        public double actualPayAmount;//实付金额
        public double discountAmount;
        public double discountRate;
        public long points;//秀点
        public double activityPromotionAmount;//参加满折送优惠券减免的金额
        /**
         * LHTicket is also the coupon type in CustomStoreInfo and PreCreatePriceResponse, so
         * coupons from this reply can be stored there without conversion.
         */
        public ArrayList<LHTicket> lhqs;
        public AddressListResponse.AddressItem address;
        public ArrayList<CardListResponse.PickCard> pickCards;
        /**
         * PreCreatePriceRequest has a field with the same name.
         */
        public String calLhqId;


        /**
         * Prints only some totals and leaves out totalTaxPrice, actualPayAmount, discountAmount,
         * activityPromotionAmount, address, pickCards and calLhqId. A null lhqs prints as
         * lhqs=null.
         */
        @Override
        public String toString() {
            return "SettlementAllDatas{" +
                    "totalGoodsPrice='" + totalGoodsPrice + '\'' +
                    ", logisticsFare='" + logisticsFare + '\'' +
                    ", promotionPrice='" + promotionPrice + '\'' +
                    ", points='" + points + '\'' +
                    ", lhqs=" + lhqs +
                    ", discountRate='" + discountRate + '\'' +
                    ", stores=" + stores +
                    '}';
        }
    }

    public static class Stores {
        public String storeName;      //店铺名称
        public String storeId;      //店铺ID
        public ArrayList<LHTicket> tickets;
        public double goodsAmount;     //商品金额
        public double reduceAmount;    //优惠金额
        public ArrayList<GoodsGroup> goodsGroup;

        @Override
        public String toString() {
            return "Stores{" +
                    "storeName='" + storeName + '\'' +
                    ", storeId='" + storeId + '\'' +
                    ", goodsAmount='" + goodsAmount + '\'' +
                    ", reduceAmount='" + reduceAmount + '\'' +
                    ", tickets=" + tickets +
                    ", goodsGroup=" + goodsGroup +
                    '}';
        }
    }

    public static class GoodsGroup { //商品组
        public int expressMatchType;      //0-无匹配快递，1-全国快递，2-多地匹配
        public int isFreeExpress;         //是否包邮(0-否，1-是)
        /**
         * lessValue is a string, unlike the double amounts beside it.
         */
        public String lessValue;      //满多少金额
        public String frightName;      //快递公司名
        public String freightTemplateId;      //快递模板ID
        public double logisticsFare;      //快递费
        public ArrayList<Goods> goodsList;

        @Override
        public String toString() {
            return "GoodsGroup{" +
                    "expressMatchType='" + expressMatchType + '\'' +
                    ", isFreeExpress='" + isFreeExpress + '\'' +
                    ", lessValue='" + lessValue + '\'' +
                    ", frightName='" + frightName + '\'' +
                    ", freightTemplateId='" + freightTemplateId + '\'' +
                    ", logisticsFare='" + logisticsFare + '\'' +
                    ", goodsList=" + goodsList +
                    '}';
        }
    }

    public static class Goods {   //商品对象
        public int goodsSource;//商品来源
        public String goodsId;      //商品ID
        public String goodsItemId;      //商品项ID
        public String goodsItemName;      //商品项名称
        public String goodsItemImg;      //缩略图
        public String normsValue;       //规格值
        public double goodsPrice;    //商品单价
        public double promotionPrice;    //折后价（商品单价 – 已减多少钱）
        public double taxPrice;    //95折打后的价格
        /**
         * The field is named reducePirce as spelled here, while CustomProductInfo.Goods holds its
         * discount in reduceValue, so copying between the two classes has to map these names by
         * hand.
         */
        public double reducePirce; //商品优惠的钱
        public double acturePrice; //商品实际需要支付的钱
        public int quantity;         //购买数量


        /**
         * Prints every field except goodsSource.
         */
        @Override
        public String toString() {
            return "Goods{" +
                    "goodsId=" + goodsId +
                    ", goodsItemId=" + goodsItemId +
                    ", goodsItemName='" + goodsItemName + '\'' +
                    ", goodsItemImg='" + goodsItemImg + '\'' +
                    ", normsValue='" + normsValue + '\'' +
                    ", goodsPrice=" + goodsPrice +
                    ", promotionPrice=" + promotionPrice +
                    ", taxPrice=" + taxPrice +
                    ", reducePirce=" + reducePirce +
                    ", acturePrice=" + acturePrice +
                    ", quantity=" + quantity +
                    '}';
        }
    }

    public static class LHTicket { //店铺优惠券
        public double condition1;//满多少金额
        public String endTime;//到期时间
        public String lhqName;//优惠券名称
        public int lhqType;//类型1-店铺券 2-平台券
        public double reduceValue;
        public String ticketCode;
        public String ticketId;

        /**
         * Prints only ticketId, ticketCode, lhqName and reduceValue, leaving out condition1,
         * endTime and lhqType.
         */
        @Override
        public String toString() {
            return "LHTicket{" +
                    "ticketId='" + ticketId + '\'' +
                    ", ticketCode='" + ticketCode + '\'' +
                    ", lhqName='" + lhqName + '\'' +
                    ", reduceValue='" + reduceValue + '\'' +
                    '}';
        }
    }

    /**
     * Hands the nested part to SettlementAllDatas.toString, and a null response prints as
     * response=null.
     */
    @Override
    public String toString() {
        return "SettlementInfoResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", response=" + response +
                '}';
    }
}
