/*
 * Response for one brand's details, holding a status code, a message and a single Data object.
 */
package cn.galdeza.b2c.struct.brand;

import java.util.ArrayList;

public class BrandDetailRsp {

    public int code;
    public String msg;
    public Data response;

    public static class Data {
        public String brandId;
        public String brandName;
        public String brandImgUrl;
        public String brandBannerCoverUrl;
        public String brandStoryTitle;
        public String brandStoryContent;
        public String originName;
        public String countryName;
        public String countryUrl;
        public String videoTitle;
        public String videoImgUrl;
        public String videoUrl;
        public String createTime;

        /**
         * Reuses BrandListRsp.Goods, so brand detail and brand list share one goods shape.
         */
        public ArrayList<BrandListRsp.Goods> goodsList;
    }
}
