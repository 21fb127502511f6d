/*
 * Response with a status code, a message and a list of brands, each carrying its own goods list.
 */
package cn.galdeza.b2c.struct.brand;

import java.util.ArrayList;

public class BrandListRsp {

    public int code;
    public String msg;
    public ArrayList<Data> response;

    /**
     * Same fields as BrandDetailRsp.Data, except that it has brandCoverUrl where that class has
     * brandBannerCoverUrl.
     */
    public static class Data {
        public String brandId;
        public String brandName;
        public String brandImgUrl;
        public String brandCoverUrl;
        public String brandStoryTitle;
        public String brandStoryContent;
        public String originName;
        public String countryName;
        public String countryUrl;
        public String videoTitle;
        public String videoImgUrl;
        public String videoUrl;
        public String createTime;

        public ArrayList<Goods> goodsList;
    }

    /**
     * Goods item shared with BrandDetailRsp.
     */
    public static class Goods {
        public String goodsId;
        public String goodsItemId;
        public String goodsImg;
        public String goodsName;
        /**
         * All three prices are held as strings, so callers must parse them before doing any
         * arithmetic.
         */
        public String vipPrice;
        public String promotionPrice;
        public String goodsPrice;
    }
}
