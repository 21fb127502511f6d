/*
 * Holds a search reply as nested objects with private fields and plain getters and setters: a code
 * and message wrap a Response, which wraps one GoodsListVO, whose list carries GoodsInfo entries.
 * Items are reached through getResponse(), then getGoodsListVO(), then getList(), and any step
 * returns null if that level was never set. No accessor copies or checks values.
 */
package cn.galdeza.b2c.struct.search;

import java.util.List;

public class SearchResponse {

    /**
     * msg : values for businesses with payment platforms only!
     * code : 0
     */

    private int code;
    private String msg;
    private Response response;

    /**
     * Single-field wrapper level between the top-level reply and the paging block.
     */
    public static class Response {
        private GoodsListVO goodsListVO;

        /**
         * Null until setGoodsListVO runs, so a caller needs a check here before calling getList.
         */
        public GoodsListVO getGoodsListVO() {
            return goodsListVO;
        }

        public void setGoodsListVO(GoodsListVO goodsListVO) {
            this.goodsListVO = goodsListVO;
        }
    }

    /**
     * Paging block; total is an int while page and totalPages are strings, so comparing the page
     * to the page count needs parsing first.
     */
    public static class GoodsListVO {
        /**
         * total : 9299
         * page : 1
         * totalPages : 6
         */

        private int total;
        private String page;
        private String totalPages;
        private List<GoodsInfo> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(String totalPages) {
            this.totalPages = totalPages;
        }

        /**
         * Returns the stored list itself, not a copy, so edits through it change this object.
         */
        public List<GoodsInfo> getList() {
            return list;
        }

        /**
         * Stores the caller's list reference; later changes the caller makes to that list show
         * through getList.
         */
        public void setList(List<GoodsInfo> list) {
            this.list = list;
        }
    }

    /**
     * One goods entry; catId, status, goodsSource, flag and originId are ints, every other field a
     * string, prices and sale sum included, so price math needs parsing.
     */
    public static class GoodsInfo {
        /**
         * id : 1695
         * promotionPirce : 865
         * vipPrice : 865
         * goodsSpecName : 100g/份
         * goodsItemSaleSum : 98
         * goodsPrice : 865
         * goodsName : 沃鑫经典 吴同千岛沙拉酱100g*15
         * catId : 379
         * status : 1
         * goodsId : L10190297
         * goodsSource : 0
         * flag : 0
         * lastModified : 2016-05-11 15:34:49
         * originId : 0
         * taxPrice : 0
         */

        private String id;
        private String promotionPirce;
        /**
         * goodsItemImg is not in the sample above but is handled like the other strings.
         */
        private String goodsItemImg;
        private String vipPrice;
        private String goodsSpecName;
        private String goodsItemSaleSum;
        private String goodsPrice;
        private String goodsName;
        /**
         * catId is an int, while SearchCatRequest sends catId as a string; int fields read 0 when
         * never set, so 0 cannot be told apart from a missing value.
         */
        private int catId;
        private int status;
        private String goodsId;
        private int goodsSource;
        private int flag;
        private String lastModified;
        /**
         * Stored as an int, while SearchOriginRequest sends originId as a string, so matching the
         * two needs a conversion.
         */
        private int originId;
        private String taxPrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPromotionPirce() {
            return promotionPirce;
        }

        public void setPromotionPirce(String promotionPirce) {
            this.promotionPirce = promotionPirce;
        }

        public String getGoodsItemImg() {
            return goodsItemImg;
        }

        public void setGoodsItemImg(String goodsItemImg) {
            this.goodsItemImg = goodsItemImg;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getGoodsSpecName() {
            return goodsSpecName;
        }

        public void setGoodsSpecName(String goodsSpecName) {
            this.goodsSpecName = goodsSpecName;
        }

        public String getGoodsItemSaleSum() {
            return goodsItemSaleSum;
        }

        public void setGoodsItemSaleSum(String goodsItemSaleSum) {
            this.goodsItemSaleSum = goodsItemSaleSum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getCatId() {
            return catId;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getGoodsSource() {
            return goodsSource;
        }

        public void setGoodsSource(int goodsSource) {
            this.goodsSource = goodsSource;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getLastModified() {
            return lastModified;
        }

        public void setLastModified(String lastModified) {
            this.lastModified = lastModified;
        }

        public int getOriginId() {
            return originId;
        }

        public void setOriginId(int originId) {
            this.originId = originId;
        }

        public String getTaxPrice() {
            return taxPrice;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }
    }

    /**
     * code is an int here, whereas the payment replies in the pay package hold code as a string.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Null until setResponse runs; check it before calling getGoodsListVO.
     */
    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
