/*
 * Holds a review-list reply: code and msg wrap a Response whose evaListVO carries per-grade counts
 * and a list of EvaluateInfo entries. Every field is private and reached only through its getter
 * and setter pair. Nothing here fills defaults or checks values, so each nested object and list
 * may be null until set. EvaluateInfo is also used by the product-detail reply as its single
 * preview review, so changing it changes that reply too.
 */
package cn.galdeza.b2c.struct.commodity;

import java.util.List;

/**
 * 商品评价
 */
public class CommodityEvaluateResponse {

    /**
     * Stays 0 until setCode runs; this class gives no meaning to any value, so deciding which code
     * means success is left to the reader of the reply.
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

    public static class Response {

        /**
         * The only payload; getEvaListVO returns null unless setEvaListVO has been called.
         */
        private EvaListVO evaListVO;

        public EvaListVO getEvaListVO() {
            return evaListVO;
        }

        public void setEvaListVO(EvaListVO evaListVO) {
            this.evaListVO = evaListVO;
        }
    }

    /**
     * The counts and the list are set independently, so nothing here keeps evaCount equal to the
     * sum of the per-grade counts, to total or to the list size.
     */
    public static class EvaListVO {

        private int evaCount;           // 全部评价计数
        private int generalCount;       // 中评计数
        private int goodCount;          // 好评计数
        private int imageListCount;     // 带图评论计数
        /**
         * The setter stores the caller's list itself rather than a copy, so later changes to that
         * list show through this object; it stays null until set.
         */
        private List<EvaluateInfo> list;// 评价列表
        private int poorCount;          // 差评计数
        private int total;

        public int getEvaCount() {
            return evaCount;
        }

        public int getGeneralCount() {
            return generalCount;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public int getImageListCount() {
            return imageListCount;
        }

        public List<EvaluateInfo> getList() {
            return list;
        }

        public int getPoorCount() {
            return poorCount;
        }

        public int getTotal() {
            return total;
        }

        public void setEvaCount(int evaCount) {
            this.evaCount = evaCount;
        }

        public void setGeneralCount(int generalCount) {
            this.generalCount = generalCount;
        }

        public void setGoodCount(int goodCount) {
            this.goodCount = goodCount;
        }

        public void setImageListCount(int imageListCount) {
            this.imageListCount = imageListCount;
        }

        public void setList(List<EvaluateInfo> list) {
            this.list = list;
        }

        public void setPoorCount(int poorCount) {
            this.poorCount = poorCount;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * One review entry. goodsItemId is held as an int here, while the request and GoodsInfo carry
     * SKU ids as Strings, so moving a value between them needs a conversion.
     */
    public static class EvaluateInfo {

        private String content;
        /**
         * Kept as text; no date format is parsed or enforced.
         */
        private String evaDate;
        /**
         * Stored as an int as given; no range is checked, so any value the sender supplies is
         * kept.
         */
        private int evaGrade;   // 评价等级
        private int flag;
        private int goodsItemId;
        private String id;
        /**
         * A single String, so a review with several images has to fit them into this one value.
         */
        private String imgUrl;
        /**
         * Null until setReply runs; nothing here tells an unset reply from an empty one.
         */
        private String reply;       // 回复
        private String userImg;
        private String userName;

        public String getContent() {
            return content;
        }

        public String getEvaDate() {
            return evaDate;
        }

        public int getEvaGrade() {
            return evaGrade;
        }

        public int getFlag() {
            return flag;
        }

        public int getGoodsItemId() {
            return goodsItemId;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getReply() {
            return reply;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEvaDate(String evaDate) {
            this.evaDate = evaDate;
        }

        public void setEvaGrade(int evaGrade) {
            this.evaGrade = evaGrade;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setGoodsItemId(int goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
