/*
 * Holds a paged goods listing in three levels. The top level has code, msg and page strings and a
 * Response that wraps one GoodsListVO. That GoodsListVO holds keywords, paging counts and a list
 * of GoodsList entries. Every value, including prices and counts, is a String, so callers must
 * parse before comparing or adding. Reading one entry means calling getResponse, then
 * getGoodsListVO, then getList, and any level left unset returns null.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

import java.util.List;

public class CartHistoryResponse {

    /**
     * Status code and message are kept as plain strings. Nothing in this class compares or
     * interprets them.
     */
    private String code;
    private String msg;
    /**
     * This top-level page is a separate field from GoodsListVO.page. Neither setter updates the
     * other, so the two can disagree.
     */
    private String page;
    private Response response;

    /**
     * Lets a mapper build an empty instance and fill it through the setters. Every field stays
     * null until it is set.
     */
    public CartHistoryResponse() {
    }

    /**
     * Stores the given references as they are. Passing a null response makes getResponse return
     * null.
     */
    public CartHistoryResponse(String code, String msg, String page, Response response) {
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
     * A wrapper whose only content is one GoodsListVO. It adds a level that callers must step
     * through to reach the list.
     */
    public static class Response {
        private GoodsListVO goodsListVO;

        public Response() {
        }

        public Response(GoodsListVO goodsListVO) {
            this.goodsListVO = goodsListVO;
        }

        public GoodsListVO getGoodsListVO() {
            return this.goodsListVO;
        }

        public void setGoodsListVO(GoodsListVO goodsListVO) {
            this.goodsListVO = goodsListVO;
        }
    }

    /**
     * Combines the search keywords and paging counts with the page's list of entries. Total and
     * totalPages are strings, so a check such as page < totalPages needs Integer.parseInt on both
     * first. For example, the strings "10" and "9" compare in text order as "10" before "9", even
     * though 10 is larger.
     */
    public static class GoodsListVO {
        private String keywords;
        private String page;
        private String total;
        private String totalPages;
        /**
         * Both the constructor and setList keep the caller's list itself. A change made through
         * getList is therefore visible to every holder of this object.
         */
        private List<GoodsList> list;

        public GoodsListVO() {
        }

        public GoodsListVO(String keywords, String page, String total, String totalPages, List<GoodsList> list) {
            this.keywords = keywords;
            this.page = page;
            this.total = total;
            this.totalPages = totalPages;
            this.list = list;
        }

        public String getKeywords() {
            return this.keywords;
        }

        public String getPage() {
            return this.page;
        }

        public String getTotal() {
            return this.total;
        }

        public String getTotalPages() {
            return this.totalPages;
        }

        public List<GoodsList> getList() {
            return this.list;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setTotalPages(String totalPages) {
            this.totalPages = totalPages;
        }

        public void setList(List<GoodsList> list) {
            this.list = list;
        }
    }

    /**
     * One goods entry in the listing. Every field, including ids, prices, sales sum and status, is
     * a String with no validation.
     */
    public static class GoodsList {
        private String goodsId;
        private String goodsSource;
        private String catId;
        private String flag;
        private String goodsItemSaleSum;
        private String goodsItemImg;
        private String goodsName;
        private String taxPrice;
        private String promotionPirce;
        /**
         * This property is spelled promotionPirce in the field, getter and setter alike. Renaming
         * only one of them splits it into two differently named bean properties.
         */
        private String lastModified;
        private String id;
        private String vipPrice;
        private String goodsPrice;
        private String goodsSpecName;
        private String originId;
        private String status;

        public GoodsList() {
        }

        /**
         * Parameters come in alphabetical order, not field order. catId is first, goodsId is third
         * and vipPrice is last. All sixteen are strings, so swapped arguments compile and silently
         * land in the wrong fields. Match arguments by parameter name.
         */
        public GoodsList(String catId, String flag, String goodsId, String goodsItemImg, String goodsItemSaleSum, String goodsName, String goodsPrice, String goodsSource, String goodsSpecName, String id, String lastModified, String originId, String promotionPirce, String status, String taxPrice, String vipPrice) {
            this.goodsId = goodsId;
            this.goodsSource = goodsSource;
            this.catId = catId;
            this.flag = flag;
            this.goodsItemSaleSum = goodsItemSaleSum;
            this.goodsItemImg = goodsItemImg;
            this.goodsName = goodsName;
            this.taxPrice = taxPrice;
            this.promotionPirce = promotionPirce;
            this.lastModified = lastModified;
            this.id = id;
            this.vipPrice = vipPrice;
            this.goodsPrice = goodsPrice;
            this.goodsSpecName = goodsSpecName;
            this.originId = originId;
            this.status = status;
        }

        public String getGoodsId() {
            return this.goodsId;
        }

        public String getGoodsSource() {
            return this.goodsSource;
        }

        public String getCatId() {
            return this.catId;
        }

        public String getFlag() {
            return this.flag;
        }

        public String getGoodsItemSaleSum() {
            return this.goodsItemSaleSum;
        }

        public String getGoodsItemImg() {
            return this.goodsItemImg;
        }

        public String getGoodsName() {
            return this.goodsName;
        }

        public String getTaxPrice() {
            return this.taxPrice;
        }

        /**
         * Returns the promotion value under the same spelling as the field, so any name-based
         * mapping keys on promotionPirce.
         */
        public String getPromotionPirce() {
            return this.promotionPirce;
        }

        public String getLastModified() {
            return this.lastModified;
        }

        public String getId() {
            return this.id;
        }

        public String getVipPrice() {
            return this.vipPrice;
        }

        public String getGoodsPrice() {
            return this.goodsPrice;
        }

        public String getGoodsSpecName() {
            return this.goodsSpecName;
        }

        public String getOriginId() {
            return this.originId;
        }

        public String getStatus() {
            return this.status;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsSource(String goodsSource) {
            this.goodsSource = goodsSource;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setGoodsItemSaleSum(String goodsItemSaleSum) {
            this.goodsItemSaleSum = goodsItemSaleSum;
        }

        public void setGoodsItemImg(String goodsItemImg) {
            this.goodsItemImg = goodsItemImg;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }

        public void setPromotionPirce(String promotionPirce) {
            this.promotionPirce = promotionPirce;
        }

        public void setLastModified(String lastModified) {
            this.lastModified = lastModified;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsSpecName(String goodsSpecName) {
            this.goodsSpecName = goodsSpecName;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
