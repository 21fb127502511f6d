/*
 * Holds one product line as shown at checkout, together with its free-shipping, full-reduction and
 * full-present details and the store and freight template it belongs to. The type code tells which
 * of the reduction and present parts apply.
 */
package cn.galdeza.b2c.struct.shopcart.settlement;

public class CustomProductInfo {
    public Goods goods;
    public ExemptionPostage exemptionPostage;
    public FullReduction fullReduction;
    public FullPresent fullPresent;
    public String freightTemplateId;
    public String storeId;
    public int type;//0：没有满折和赠送, 1：有满折，2：有满送, 3:满折和赠送都有

    public static class Goods{
        public String goodsItemId;
        public String goodsItemImg;
        public String goodsItemName;
        public double goodsPrice;
        public int goodsSource;
        public double acturePrice;
        public int quantity;
        public String goodsId;
        public String normsValue;
        public double reduceValue;
        public double taxPrice;
        public double promotionPrice;
    }
    public static class ExemptionPostage{
        public int isFreeExpress;
        public String frightName;
        public String lessValue;
        public int expressMatchType;// 0 无匹配快递公司  1 全国快递 2有部分地方快递
        public double logisticsFare;
    }
    public static class FullReduction{
        /**
         * threshold and lack are strings, not numbers, so any arithmetic on them needs parsing
         * first.
         */
        public String threshold;
        public String lack;
    }
    public static class FullPresent{
        public String presentDetails;
        public String imgURL;

    }
}
