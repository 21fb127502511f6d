/*
 * Models the product-detail reply: code and msg wrap a Response whose Goods bundles the SKU's
 * GoodsInfo, a PromotionInfo, a review preview in EvaInfo, a favourite status, a detail-page URL
 * and an AddressFreight block for delivery address and shipping fee. EvaInfo reuses the review
 * type from CommodityEvaluateResponse, so a change there alters this reply as well. Nothing here
 * validates input or fills defaults, so each nested object may be null and each int reads 0 until
 * set. Only GoodsInfo implements Serializable, so it alone among these types can go through Java
 * serialization.
 */
package cn.galdeza.b2c.struct.commodity;

import java.io.Serializable;

/**
 * 商品详情
 */
public class CommodityInfoResponse {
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

    public static class Response {
        private Goods goods;

        public Goods getGoods() {
            return goods;
        }

        public void setGoods(Goods goods) {
            this.goods = goods;
        }
    }

    /**
     * Most fields go through a getter and setter, but addressFreight has neither and is read and
     * written directly.
     */
    public static class Goods {

        private EvaInfo evaInfo;
        /**
         * Any int is stored as given; values other than the two in the note are not rejected.
         */
        private int focuStatus;             // 收藏状态(0未收藏1收藏)
        private String goodsDetailUrl;      // 商品详情页面地址

        private GoodsInfo goodsInfo;        // 商品信息
        private PromotionInfo promotionInfo;// 促销信息


        /**
         * Stays null unless a caller assigns it, since no setter or constructor touches it.
         */
        public AddressFreight addressFreight; //地址信息，和运费信息

        public EvaInfo getEvaInfo() {
            return evaInfo;
        }

        public int getFocuStatus() {
            return focuStatus;
        }

        public String getGoodsDetailUrl() {
            return goodsDetailUrl;
        }

        public GoodsInfo getGoodsInfo() {
            return goodsInfo;
        }

        public PromotionInfo getPromotionInfo() {
            return promotionInfo;
        }

        public void setEvaInfo(EvaInfo evaInfo) {
            this.evaInfo = evaInfo;
        }

        public void setFocuStatus(int focuStatus) {
            this.focuStatus = focuStatus;
        }

        public void setGoodsDetailUrl(String goodsDetailUrl) {
            this.goodsDetailUrl = goodsDetailUrl;
        }

        public void setGoodsInfo(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public void setPromotionInfo(PromotionInfo promotionInfo) {
            this.promotionInfo = promotionInfo;
        }
    }

    /**
     * cityId is a String here, while CommodityFreightRequest and SelectedAddressInfo hold city ids
     * as long, so a value passed between them must be converted; an unset cityId is null here but
     * 0 there.
     */
    public static class AddressFreight {
        public String address;
        public String addressId;
        public String cityId;
        public String freightInfo;
        /**
         * Same name and type as range in CommodityFreightResponse.Response, and freightInfo
         * matches too, so a freight reply's two values can be copied across field for field.
         */
        public int range;
    }

    /**
     * A review preview: eva holds one review while evaCount holds a count, so evaCount can exceed
     * one and is not derived from eva; eva is null until set.
     */
    public static class EvaInfo {

        /**
         * Written fully qualified even though both classes share a package; the shorter
         * CommodityEvaluateResponse.EvaluateInfo would name the same type.
         */
        private cn.galdeza.b2c.struct.commodity.CommodityEvaluateResponse.EvaluateInfo eva;
        private int evaCount;

        public cn.galdeza.b2c.struct.commodity.CommodityEvaluateResponse.EvaluateInfo getEva() {
            return eva;
        }

        public int getEvaCount() {
            return evaCount;
        }

        public void setEva(cn.galdeza.b2c.struct.commodity.CommodityEvaluateResponse.EvaluateInfo eva) {
            this.eva = eva;
        }

        public void setEvaCount(int evaCount) {
            this.evaCount = evaCount;
        }

    }

    /**
     * Implements Serializable with only String, int and long fields, so every field serializes.
     * With no serialVersionUID declared, the runtime derives one from the class shape, so adding,
     * removing or retyping a field makes previously serialized instances fail to load.
     */
    public static class GoodsInfo implements Serializable {

        private String freightTemplateId;   // 运费模板
        private String goodsId;             // 商品ID
        private String goodsImg;            // 商品图片
        private String goodsItemId;         // sku
        private String goodsItemImg;        // sku图片
        /**
         * Public yet also given a getter and setter, as are storeLogo and storeName; both paths
         * read and write the same field.
         */
        public String goodsItemNo;          // sku
        private String goodsName;           // 商品名称
        /**
         * Prices are kept as Strings, so any arithmetic or comparison needs parsing first, and the
         * number format is whatever the sender supplied; promotionPirce, taxPrice and vipPrice
         * follow the same rule.
         */
        private String goodsPrice;          // 商品价格
        private long goodsQty;              // 商品数量(0有货1无货)
        /**
         * Stored as given; values outside the two in the note are accepted without error.
         */
        private int goodsSource;       // 商品类型 （0=本平台，1=京东)
        private String goodsSpecId;         // 商品规格
        private String goodsSpecName;       // 商品sku属性
        /**
         * Only 0 is the normal state and every other listed code is negative, so goodsStatus < 0
         * covers all the listed non-normal states.
         */
        private int goodsStatus;        // 商品状态 0：正常 -1：被删除(下架) -5：审核(不通过)-10：下架(欠费)
        private String goodsSubtitle;       // 商品副标题
        private String grade;
        /**
         * Nothing ties this flag to promotionPirce: either may be set without the other, so a
         * reader should check both.
         */
        private int isPromoiton;          // 是否促销(0否1是)
        private String promotionPirce;      // 促销价格
        private String storeId;             // 商家ID
        public String storeLogo;            // 店铺图标
        public String storeName;            // 店铺名称

        private String taxPrice;            // 佣金
        private String vipPrice;            // 会员价格

        public String getFreightTemplateId() {
            return freightTemplateId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsItemId() {
            return goodsItemId;
        }

        public String getGoodsItemImg() {
            return goodsItemImg;
        }

        public String getGoodsItemNo() {
            return goodsItemNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public long getGoodsQty() {
            return goodsQty;
        }

        public int getGoodsSource() {
            return goodsSource;
        }

        public String getGoodsSpecId() {
            return goodsSpecId;
        }

        public String getGoodsSpecName() {
            return goodsSpecName;
        }

        public int getGoodsStatus() {
            return goodsStatus;
        }

        public String getGoodsSubtitle() {
            return goodsSubtitle;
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

        public String getStoreId() {
            return storeId;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getTaxPrice() {
            return taxPrice;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setFreightTemplateId(String freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public void setGoodsItemId(String goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setGoodsItemImg(String goodsItemImg) {
            this.goodsItemImg = goodsItemImg;
        }

        public void setGoodsItemNo(String goodsItemNo) {
            this.goodsItemNo = goodsItemNo;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsQty(long goodsQty) {
            this.goodsQty = goodsQty;
        }

        public void setGoodsSource(int goodsSource) {
            this.goodsSource = goodsSource;
        }

        public void setGoodsSpecId(String goodsSpecId) {
            this.goodsSpecId = goodsSpecId;
        }

        public void setGoodsSpecName(String goodsSpecName) {
            this.goodsSpecName = goodsSpecName;
        }

        public void setGoodsStatus(int goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public void setGoodsSubtitle(String goodsSubtitle) {
            this.goodsSubtitle = goodsSubtitle;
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

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreLogo(String storeLogo) {
            this.storeLogo = storeLogo;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }
    }

    /**
     * 商品促销信息
     */
    public static class PromotionInfo {
        /**
         * An unset activityId reads as 0, the same as an explicit 0, so the two cannot be told
         * apart; activityName is null until set.
         */
        private int activityId;
        private String activityName;

        public int getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }
    }
}
