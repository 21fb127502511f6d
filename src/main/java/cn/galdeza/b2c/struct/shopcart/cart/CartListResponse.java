/*
 * Holds a cart listing as a tree. Top-level code, msg and page strings sit beside a Response. The
 * Response carries cart totals and a list of Carts, each Carts holds GoodsGroup entries, and each
 * group holds GoodsItems and Gift lists. Every value is a String, including amounts, quantities
 * and selection flags, so callers parse before doing arithmetic. The cartId and cartItemId fields
 * share their names with the id fields of CartDeleteRequest, CartSelectedRequest and
 * CartUpdateQtyRequest. Any level left unset returns null from its getter.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

import java.util.List;

public class CartListResponse {

    /**
     * Code and message are plain strings. Nothing in this class interprets them.
     */
    private String code;
    private String msg;
    private String page;
    private Response response;

    /**
     * Creates an empty instance for setter-based filling. All fields start as null.
     */
    public CartListResponse() {
    }

    /**
     * Keeps the given references without copying. A null response makes getResponse return null.
     */
    public CartListResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    public String getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPage() {
        return this.page;
    }

    public Response getResponse() {
        return this.response;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Cart-wide totals plus the per-cart list. The totals are strings, so adding them with +
     * concatenates instead of summing. For example, "12.5" + "3" gives "12.53", not 15.5, so parse
     * them, for instance with BigDecimal, first.
     */
    public static class Response {

        private String totalGoodsAmount;
        private String totalTaxAmount;
        private List<Carts> carts;

        public Response() {
        }

        /**
         * Argument order matches field order: goods total, tax total, carts. The two totals are
         * both strings, so swapping them compiles unnoticed.
         */
        public Response(String totalGoodsAmount,String totalTaxAmount, List<Carts> carts) {
            this.totalGoodsAmount = totalGoodsAmount;
            this.totalTaxAmount = totalTaxAmount;
            this.carts = carts;
        }

        public String getTotalGoodsAmount() {
            return this.totalGoodsAmount;
        }
        public String getTotalTaxAmount() {
            return this.totalTaxAmount;
        }

        /**
         * Returns the stored list itself, so edits made through it change this Response.
         */
        public List<Carts> getCarts() {
            return this.carts;
        }

        public void setTotalGoodsAmount(String totalGoodsAmount) {
            this.totalGoodsAmount = totalGoodsAmount;
        }
        public void setTotalTaxAmount(String totalTaxAmount) {
            this.totalTaxAmount = totalTaxAmount;
        }

        public void setCarts(List<Carts> carts) {
            this.carts = carts;
        }
    }

    /**
     * One cart entry with its id, store id, store name and selection flag, plus its goods groups.
     * isCartSelect is a String, so any true or false reading depends on the text the server sends.
     */
    public static class Carts {

        private String cartId;
        private String storeId;
        private String storeName;
        private String isCartSelect;
        /**
         * Groups under this cart. Each group carries its own activity fields and item and gift
         * lists.
         */
        private List<GoodsGroup> goodsGroup;

        public Carts() {
        }

        /**
         * Stores all five values in field order. The goodsGroup list is kept by reference.
         */
        public Carts(String cartId, String storeId, String storeName, String isCartSelect, List<GoodsGroup> goodsGroup) {
            this.cartId = cartId;
            this.storeId = storeId;
            this.storeName = storeName;
            this.isCartSelect = isCartSelect;
            this.goodsGroup = goodsGroup;
        }

        public String getCartId() {
            return this.cartId;
        }

        public String getStoreId() {
            return this.storeId;
        }

        public String getStoreName() {
            return this.storeName;
        }

        public String getIsCartSelect() {
            return this.isCartSelect;
        }

        public List<GoodsGroup> getGoodsGroup() {
            return this.goodsGroup;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setIsCartSelect(String isCartSelect) {
            this.isCartSelect = isCartSelect;
        }

        public void setGoodsGroup(List<GoodsGroup> goodsGroup) {
            this.goodsGroup = goodsGroup;
        }
    }

    /**
     * Holds activity details (id, rule, detail id, type, reduce and less values, promotion amount,
     * condition) for a set of items, along with any gifts. All activity values are strings with no
     * parsing or checks here.
     */
    public static class GoodsGroup {

        private String activityId;
        private String activityRule;
        private String detailId;
        private String activityType;
        private String reduceValue;
        private String lessValue;
        private String promotionAmount;
        private String condition;
        /**
         * Items that belong to this group. Getters and setters pass the list reference straight
         * through.
         */
        private List<GoodsItems> goodsItems;
        /**
         * Gift entries for this group, kept apart from goodsItems. This field can be null when the
         * group was built without gifts.
         */
        private List<Gift> gift;

        public GoodsGroup() {
        }

        /**
         * Parameter order differs from field order. activityType and condition come right after
         * activityRule, and gift comes before goodsItems. Swapping the two list arguments fails to
         * compile because their element types differ. The eight string arguments, however, accept
         * any misordering silently.
         */
        public GoodsGroup(String activityId, String activityRule, String activityType, String condition, String detailId, String reduceValue, String lessValue, String promotionAmount, List<Gift> gift, List<GoodsItems> goodsItems) {
            this.activityId = activityId;
            this.activityRule = activityRule;
            this.detailId = detailId;
            this.activityType = activityType;
            this.reduceValue = reduceValue;
            this.lessValue = lessValue;
            this.promotionAmount = promotionAmount;
            this.condition = condition;
            this.goodsItems = goodsItems;
            this.gift = gift;
        }

        public String getActivityId() {
            return this.activityId;
        }

        public String getActivityRule() {
            return this.activityRule;
        }

        public String getDetailId() {
            return this.detailId;
        }

        public String getActivityType() {
            return this.activityType;
        }

        public String getReduceValue() {
            return this.reduceValue;
        }

        public String getLessValue() {
            return this.lessValue;
        }

        public String getPromotionAmount() {
            return this.promotionAmount;
        }

        public String getCondition() {
            return this.condition;
        }

        public List<GoodsItems> getGoodsItems() {
            return this.goodsItems;
        }

        public List<Gift> getGift() {
            return this.gift;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityRule(String activityRule) {
            this.activityRule = activityRule;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setReduceValue(String reduceValue) {
            this.reduceValue = reduceValue;
        }

        public void setLessValue(String lessValue) {
            this.lessValue = lessValue;
        }

        public void setPromotionAmount(String promotionAmount) {
            this.promotionAmount = promotionAmount;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setGoodsItems(List<GoodsItems> goodsItems) {
            this.goodsItems = goodsItems;
        }

        public void setGift(List<Gift> gift) {
            this.gift = gift;
        }
    }

    /**
     * One cart line. Every field is a String, including prices, quantity, stock-like counts,
     * status codes and the delete flag. A value such as quantity "3" must be parsed before
     * arithmetic, and an empty or non-numeric string makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static class GoodsItems {

        private String cartItemId;
        private String goodsId;
        private String goodsItemId;
        private String goodsItemName;
        private String goodsItemImg;
        private String isSelected;
        private String preferPrice;
        private String promotionPrice;
        private String actualPrice;
        private String taxPrice;
        /**
         * quantity, goodsQyt and quotaQty are three separate fields, each with its own getter and
         * setter. Nothing here relates or compares them.
         */
        private String quantity;
        private String goodsQyt;
        private String quotaQty;
        private String goodsStatus;
        private String goodsItemStatus;
        private String goodsSource;
        /**
         * hasPromotion and isSelected are strings, not booleans. Testing them means comparing
         * text, and a null value fails an equals call made on it.
         */
        private String hasPromotion;
        private String normsValue;
        private String delFlag;

        public GoodsItems() {
        }

        /**
         * The nineteen parameters follow field order starting with cartItemId. Because all are
         * strings, moving one argument shifts values into neighbouring fields without any compile
         * error.
         */
        public GoodsItems(String cartItemId,String goodsId, String goodsItemId, String goodsItemName, String goodsItemImg, String isSelected, String preferPrice, String promotionPrice, String actualPrice, String taxPrice, String quantity, String goodsQyt, String quotaQty, String goodsStatus, String goodsItemStatus, String goodsSource, String hasPromotion, String normsValue, String delFlag) {
            this.cartItemId = cartItemId;
            this.goodsId = goodsId;
            this.goodsItemId = goodsItemId;
            this.goodsItemName = goodsItemName;
            this.goodsItemImg = goodsItemImg;
            this.isSelected = isSelected;
            this.preferPrice = preferPrice;
            this.promotionPrice = promotionPrice;
            this.actualPrice = actualPrice;
            this.taxPrice = taxPrice;
            this.quantity = quantity;
            this.goodsQyt = goodsQyt;
            this.quotaQty = quotaQty;
            this.goodsStatus = goodsStatus;
            this.goodsItemStatus = goodsItemStatus;
            this.goodsSource = goodsSource;
            this.hasPromotion = hasPromotion;
            this.normsValue = normsValue;
            this.delFlag = delFlag;
        }
        /**
         * cartItemId is this line's id within the cart. It is the value to send when selecting,
         * deleting or changing the quantity of a single line.
         */
        public String getCartItemId() {
            return this.cartItemId;
        }

        public String getGoodsId() {
            return this.goodsId;
        }

        public String getGoodsItemId() {
            return this.goodsItemId;
        }

        public String getGoodsItemName() {
            return this.goodsItemName;
        }

        public String getGoodsItemImg() {
            return this.goodsItemImg;
        }

        public String getIsSelected() {
            return this.isSelected;
        }

        public String getPreferPrice() {
            return this.preferPrice;
        }

        public String getPromotionPrice() {
            return this.promotionPrice;
        }

        public String getActualPrice() {
            return this.actualPrice;
        }

        public String getTaxPrice() {
            return this.taxPrice;
        }

        public String getQuantity() {
            return this.quantity;
        }

        public String getGoodsQyt() {
            return this.goodsQyt;
        }

        public String getQuotaQty() {
            return this.quotaQty;
        }

        public String getGoodsStatus() {
            return this.goodsStatus;
        }

        public String getGoodsItemStatus() {
            return this.goodsItemStatus;
        }
        public String getGoodsSource() {
            return this.goodsSource;
        }
        public String getHasPromotion() {
            return this.hasPromotion;
        }
        public String getNormsValue() {
            return this.normsValue;
        }
        public String getDelFlag() {
            return this.delFlag;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsItemId(String goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setGoodsItemName(String goodsItemName) {
            this.goodsItemName = goodsItemName;
        }
        /**
         * Setters appear in a different order from the getters, but each one still writes only its
         * own field.
         */
        public void setCartItemId(String cartItemId) {

            this.cartItemId = cartItemId;
        }
        public void setGoodsItemImg(String goodsItemImg) {
            this.goodsItemImg = goodsItemImg;
        }
        public void setIsSelected(String isSelected) {

            this.isSelected = isSelected;
        }
        public void setPreferPrice(String preferPrice) {
            this.preferPrice = preferPrice;
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }
        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;

        }
        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setGoodsQyt(String goodsQyt) {
            this.goodsQyt = goodsQyt;
        }

        public void setQuotaQty(String quotaQty) {
            this.quotaQty = quotaQty;
        }

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public void setGoodsItemStatus(String goodsItemStatus) {
            this.goodsItemStatus = goodsItemStatus;
        }
        public void setGoodsSource(String goodsSource) {
            this.goodsSource = goodsSource;
        }
        public void setHasPromotion(String hasPromotion) {
            this.hasPromotion = hasPromotion;
        }
        public void setNormsValue(String normsValue) {
            this.normsValue = normsValue;
        }
        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }
    }

    /**
     * One gift attached to a GoodsGroup: id, type, name, image and quantity, all as strings.
     */
    public static class Gift {

        private String giftId;
        private String giftType;
        private String giftName;
        private String giftImg;
        private String quantity;

        public Gift() {
        }

        /**
         * Stores the five values in field order. The quantity string is not checked or parsed.
         */
        public Gift(String giftId, String giftType, String giftName, String giftImg, String quantity) {
            this.giftId = giftId;
            this.giftType = giftType;
            this.giftName = giftName;
            this.giftImg = giftImg;
            this.quantity = quantity;
        }

        public String getGiftId() {
            return this.giftId;
        }

        public String getGiftType() {
            return this.giftType;
        }

        public String getGiftName() {
            return this.giftName;
        }

        public String getGiftImg() {
            return this.giftImg;
        }

        public String getQuantity() {
            return this.quantity;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public void setGiftType(String giftType) {
            this.giftType = giftType;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
