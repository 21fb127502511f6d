/*
 * Home page reply: an integer code and message wrap a HomeResponse, which groups four lists
 * (floors, news, promotions, slides) and an IndexAuthInfoVO banner. Every list element type
 * carries moduleId, moduleSort and tmpItemId beside its display fields, and HomeFloor further
 * nests HomeFloorDetail products and HomeFloorOrigin entries. Only HomeFloorDetail implements
 * Parcelable, so it alone can be written to a Parcel and rebuilt from one. Most fields are private
 * behind getters and setters, but indexAuthInfoVO, articleContent, floorOriginList and the fields
 * of HomeFloorOrigin and IndexAuthInfoVO are public and used directly.
 */
package cn.galdeza.b2c.struct.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeDataResponse {
    /**
     * code is a primitive int, so it reads 0 when never set rather than null.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setResponse runs or the field is filled, in which case every section below
     * is unreachable and callers must check getResponse first.
     */
    private HomeResponse response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public HomeResponse getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(HomeResponse response) {
        this.response = response;
    }

    /**
     * Groups the home page sections; each list getter returns the stored reference, so it is null
     * if that list was never set, and changes made through it alter this object.
     */
    public static class HomeResponse {
        /**
         * Floors, news, promotions and slides each have their own element type, so a list cannot
         * hold entries of another section.
         */
        private List<HomeFloor> floor;
        private List<HomeNews> news;

        private List<HomePromotion> promotion;
        private List<HomeSlider> slideShow;

        /**
         * Public and without accessors, unlike the four lists; it is null until assigned, so read
         * it with a null check.
         */
        public IndexAuthInfoVO indexAuthInfoVO;

        public List<HomeFloor> getFloor() {
            return floor;
        }

        public List<HomeNews> getNews() {
            return news;
        }

        public List<HomePromotion> getPromotion() {
            return promotion;
        }

        public List<HomeSlider> getSlideShow() {
            return slideShow;
        }

        public void setFloor(List<HomeFloor> floor) {
            this.floor = floor;
        }

        public void setNews(List<HomeNews> news) {
            this.news = news;
        }

        public void setPromotion(List<HomePromotion> promotion) {
            this.promotion = promotion;
        }

        public void setSlideShow(List<HomeSlider> slideShow) {
            this.slideShow = slideShow;
        }
    }

    /**
     * One floor section: header image and texts, a more link, several int limits and ordering
     * values, and two child lists of product details and origins.
     */
    public static class HomeFloor {
        private String floorImg;
        private String floorTitle;
        private String id;
        /**
         * moreUrl is text stored as given; nothing here checks or builds it.
         */
        private String moreUrl;
        private String subtitle;

        /**
         * Public with no getter or setter, unlike the neighbouring private String fields.
         */
        public String articleContent;

        /**
         * maxCount, moduleId, moduleSort and tmpItemId are primitives, so each reads 0 when never
         * set; a floor with moduleSort 0 cannot be told apart from one lacking it.
         */
        private int maxCount;
        private int moduleId;
        private int moduleSort;
        private int tmpItemId;

        /**
         * Public list of origins accessed directly, while floorDetail below is private and reached
         * only through its getter and setter.
         */
        public List<HomeFloorOrigin> floorOriginList;
        private List<HomeFloorDetail> floorDetail;

        /**
         * Returns the stored list itself, not a copy, so null is possible and edits reach this
         * floor.
         */
        public List<HomeFloorDetail> getFloorDetail() {
            return floorDetail;
        }

        public String getFloorImg() {
            return floorImg;
        }

        public String getFloorTitle() {
            return floorTitle;
        }

        public String getId() {
            return id;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public int getModuleId() {
            return moduleId;
        }

        public int getModuleSort() {
            return moduleSort;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getTmpItemId() {
            return tmpItemId;
        }

        public void setFloorDetail(List<HomeFloorDetail> floorDetail) {
            this.floorDetail = floorDetail;
        }

        public void setFloorImg(String floorImg) {
            this.floorImg = floorImg;
        }

        public void setFloorTitle(String floorTitle) {
            this.floorTitle = floorTitle;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public void setModuleSort(int moduleSort) {
            this.moduleSort = moduleSort;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTmpItemId(int tmpItemId) {
            this.tmpItemId = tmpItemId;
        }
    }

    /**
     * Product card inside a floor with ten fields, nine Strings and the int sort; it implements
     * Parcelable so it can be flattened into a Parcel and rebuilt through CREATOR.
     */
    public static class HomeFloorDetail implements Parcelable{
        /**
         * Prices, including vipPrice, are kept as Strings, so any comparison or arithmetic needs
         * parsing first.
         */
        private String price;
        private String originalPrice;
        private String productName;
        private String productSubtitle;
        private String productId;
        private String productItemId;
        private String linkUrl;
        private String imgUrl;
        private int sort;
        private String vipPrice;

        /**
         * Declaring the Parcel constructor removes Java's implicit default one, so this
         * no-argument constructor keeps plain construction available, leaving every field null or
         * 0.
         */
        public HomeFloorDetail(){
            super();
        }

        /**
         * Reads values in exactly the order writeToParcel writes them: eight Strings, the int
         * sort, then vipPrice. A Parcel holds no field names, so reading in any other order shifts
         * every later value into the wrong field.
         */
        public HomeFloorDetail(Parcel in){
            price=in.readString();
            originalPrice=in.readString();
            productName=in.readString();
            productSubtitle=in.readString();
            productId=in.readString();
            productItemId=in.readString();
            linkUrl=in.readString();
            imgUrl=in.readString();
            // sort is read with readInt at the ninth position, matching writeInt in writeToParcel;
            // reading it as a String here would misalign vipPrice too.
            sort=in.readInt();
            vipPrice=in.readString();
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductItemId() {
            return productItemId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductSubtitle() {
            return productSubtitle;
        }

        public int getSort() {
            return sort;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductItemId(String productItemId) {
            this.productItemId = productItemId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductSubtitle(String productSubtitle) {
            this.productSubtitle = productSubtitle;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        /**
         * CREATOR is the public static field the Parcelable contract looks up to rebuild
         * instances; createFromParcel delegates to the Parcel constructor, and newArray returns a
         * typed array of the requested size with null slots.
         */
        public static final Creator<HomeFloorDetail> CREATOR=new Creator<HomeFloorDetail>() {
            @Override
            public HomeFloorDetail createFromParcel(Parcel parcel) {
                return new HomeFloorDetail(parcel);
            }

            @Override
            public HomeFloorDetail[] newArray(int size) {
                return new HomeFloorDetail[size];
            }
        };

        /**
         * Returns 0 because no field is a file descriptor, the only special content this value
         * reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in the same order the Parcel constructor reads them and ignores the flags
         * argument i; a new field must be added here and in that constructor at the same position.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // price goes first, so it must also be the first value the Parcel constructor reads.
            parcel.writeString(this.price);
            parcel.writeString(this.originalPrice);
            parcel.writeString(this.productName);
            parcel.writeString(this.productSubtitle);
            parcel.writeString(this.productId);
            parcel.writeString(this.productItemId);
            parcel.writeString(this.linkUrl);
            parcel.writeString(this.imgUrl);
            parcel.writeInt(this.sort);
            parcel.writeString(this.vipPrice);
        }
    }

    /**
     * Origin entry listed within a floor; its four fields are public and have no accessors.
     */
    public static class HomeFloorOrigin {
        public int originId;
        public String originName;
        public String originImgUrl;
        public String originThirdImgUrl;
    }

    /**
     * One news item; unlike HomeFloor its id is an int, and it carries a per-item sort, a title, a
     * link and a more URL.
     */
    public static class HomeNews {
        private int id;
        private int maxCount;
        private int moduleId;
        private int moduleSort;
        private String moreUrl;
        private int sort;
        private String title;
        private int tmpItemId;
        private String linkUrl;

        public int getId() {
            return id;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public int getModuleId() {
            return moduleId;
        }

        public int getModuleSort() {
            return moduleSort;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public int getTmpItemId() {
            return tmpItemId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public void setModuleSort(int moduleSort) {
            this.moduleSort = moduleSort;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTmpItemId(int tmpItemId) {
            this.tmpItemId = tmpItemId;
        }
    }

    /**
     * Promotion entry; type and id are primitives that read 0 when absent, so a type of 0 cannot
     * be told apart from a missing one.
     */
    public static class HomePromotion {
        private String activityName;
        private String content;
        private int id;
        private String imgUrl;
        private String linkUrl;
        private int moduleId;
        private int moduleSort;
        private int sort;
        private int tmpItemId;
        private int type;

        public String getActivityName() {
            return activityName;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getModuleId() {
            return moduleId;
        }

        public int getModuleSort() {
            return moduleSort;
        }

        public int getSort() {
            return sort;
        }

        public int getTmpItemId() {
            return tmpItemId;
        }

        public int getType() {
            return type;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public void setModuleSort(int moduleSort) {
            this.moduleSort = moduleSort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTmpItemId(int tmpItemId) {
            this.tmpItemId = tmpItemId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Slideshow entry whose only text fields are imgUrl and linkUrl; sort, module and tmpItemId
     * values are ints defaulting to 0.
     */
    public static class HomeSlider {
        private String imgUrl;
        private String linkUrl;
        private int moduleId;
        private int moduleSort;
        private int sort;
        private int tmpItemId;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getModuleId() {
            return moduleId;
        }

        public int getModuleSort() {
            return moduleSort;
        }

        public int getSort() {
            return sort;
        }

        public int getTmpItemId() {
            return tmpItemId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public void setModuleSort(int moduleSort) {
            this.moduleSort = moduleSort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTmpItemId(int tmpItemId) {
            this.tmpItemId = tmpItemId;
        }
    }

    /**
     * Banner with image and link URLs held in public fields; it is reached through
     * HomeResponse.indexAuthInfoVO.
     */
    public static class IndexAuthInfoVO {
        public String imgUrl;
        public String linkUrl;
    }
}
