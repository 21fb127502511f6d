/*
 * Models the specification reply: code and msg wrap a Response whose SpecData holds itemData as
 * raw text and a list of SpecGroupInfo groups, each holding a list of SpecChildInfo options. The
 * outer class and every nested type except SKUInfo implement Serializable. SKUInfo instead
 * describes one chosen SKU and can be built in a single constructor call or field by field through
 * setters. No field is filled or checked here, so lists and nested objects may be null.
 */
package cn.galdeza.b2c.struct.commodity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格信息
 */

public class CommoditySpecResponse implements Serializable {
    /**
     * With no serialVersionUID declared here or in the nested Serializable types, the runtime
     * derives one from each class shape, so changing any field list breaks reading earlier
     * serialized forms.
     */
    private int code;
    private String msg;
    private Response response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        /**
         * Null until setSpec runs; readers must check it before reaching specList or itemData.
         */
        private SpecData spec;

        public SpecData getSpec() {
            return spec;
        }

        public void setSpec(SpecData spec) {
            this.spec = spec;
        }
    }

    /**
     * specList is declared as List, so serializing this object succeeds only when the actual list
     * instance and its elements are serializable; SpecGroupInfo elements are.
     */
    public static class SpecData implements Serializable {

        /**
         * Kept as one String; its inner layout is not parsed here, so any consumer must decode it
         * itself.
         */
        private String itemData;
        private List<SpecGroupInfo> specList;

        public String getItemData() {
            return itemData;
        }

        public List<SpecGroupInfo> getSpecList() {
            return specList;
        }

        public void setItemData(String itemData) {
            this.itemData = itemData;
        }

        public void setSpecList(List<SpecGroupInfo> specList) {
            this.specList = specList;
        }
    }

    /**
     * 规格组
     */
    public static class SpecGroupInfo implements Serializable {

        /**
         * The setter stores the caller's list itself, not a copy, so later changes to that list
         * show through; it stays null until set.
         */
        private List<SpecChildInfo> specDetail;
        /**
         * specId is an int while each option's specDetailId is a String, so ids from the two
         * levels are not directly comparable.
         */
        private int specId;
        private String specName;

        public List<SpecChildInfo> getSpecDetail() {
            return specDetail;
        }

        public int getSpecId() {
            return specId;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecDetail(List<SpecChildInfo> specDetail) {
            this.specDetail = specDetail;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }
    }

    /**
     * 规格内容
     */
    public static class SpecChildInfo implements Serializable {

        private String specDetailId;
        private String specDetailName;
        /**
         * Held as text, so a status test must use string equality such as equals rather than a
         * numeric compare or ==.
         */
        private String specStatus;      // 规格是否可用1不可用0可用

        public String getSpecDetailId() {
            return specDetailId;
        }

        public String getSpecDetailName() {
            return specDetailName;
        }

        public String getSpecStatus() {
            return specStatus;
        }

        public void setSpecDetailId(String specDetailId) {
            this.specDetailId = specDetailId;
        }

        public void setSpecDetailName(String specDetailName) {
            this.specDetailName = specDetailName;
        }

        public void setSpecStatus(String specStatus) {
            this.specStatus = specStatus;
        }
    }

    /**
     * 已选商品信息
     */
    public static class SKUInfo {
        /**
         * Unlike the other nested types, SKUInfo does not implement Serializable, so writing it
         * with Java serialization throws NotSerializableException.
         */
        private String goodsItemId;
        private String goodsItemImg;        // sku图片
        private String goodsPrice;          // 商品价格
        private String goodsSpecId;         // 商品规格
        private String goodsSpecName;       // 商品sku属性
        private String grade;
        private long goodsItemStock;        // 商品数量(0有货1无货)
        private int isPromoiton;          // 是否促销(0否1是)
        private String promotionPirce;      // 促销价格
        private String taxPrice;            // 佣金
        private String vipPrice;
        /**
         * Set only through setSpecs, since neither constructor takes it; null otherwise.
         */
        private List<String> specs;

        /**
         * Leaves every field at its default: null for objects and 0 for goodsItemStock and
         * isPromoiton.
         */
        public SKUInfo() {

        }

        /**
         * Parameter order differs from field order: seven Strings come first, ending with grade,
         * then the long stock, the int flag and vipPrice last. Adjacent String parameters can be
         * swapped without a compile error. goodsItemImg and specs are not set here and stay null.
         */
        public SKUInfo(String goodsItemId, String goodsPrice, String goodsSpecId, String goodsSpecName, String promotionPirce, String taxPrice, String grade, long goodsItemStock, int isPromoiton, String vipPrice) {
            this.goodsItemId = goodsItemId;
            this.goodsPrice = goodsPrice;
            this.goodsSpecId = goodsSpecId;
            this.goodsSpecName = goodsSpecName;
            this.promotionPirce = promotionPirce;
            this.taxPrice = taxPrice;
            this.grade = grade;
            this.goodsItemStock = goodsItemStock;
            this.isPromoiton = isPromoiton;
            this.vipPrice = vipPrice;
        }

        public String getGoodsItemId() {
            return goodsItemId;
        }

        public String getGoodsItemImg() {
            return goodsItemImg;
        }

        public long getGoodsItemStock() {
            return goodsItemStock;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodsSpecId() {
            return goodsSpecId;
        }

        public String getGoodsSpecName() {
            return goodsSpecName;
        }

        public String getGrade() {
            return grade;
        }

        public int getIsPromoiton() {
            return isPromoiton;
        }

        public String getPromotionPirce() {
            return promotionPirce;
        }

        public List<String> getSpecs() {
            return specs;
        }

        public String getTaxPrice() {
            return taxPrice;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setGoodsItemId(String goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setGoodsItemImg(String goodsItemImg) {
            this.goodsItemImg = goodsItemImg;
        }

        public void setGoodsItemStock(long goodsItemStock) {
            this.goodsItemStock = goodsItemStock;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsSpecId(String goodsSpecId) {
            this.goodsSpecId = goodsSpecId;
        }

        public void setGoodsSpecName(String goodsSpecName) {
            this.goodsSpecName = goodsSpecName;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setIsPromoiton(int isPromoiton) {
            this.isPromoiton = isPromoiton;
        }

        public void setPromotionPirce(String promotionPirce) {
            this.promotionPirce = promotionPirce;
        }

        public void setSpecs(List<String> specs) {
            this.specs = specs;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }
    }
}
