/*
 * Holds the share details for a product as private String fields behind getters and setters: the
 * shouldShare value, URL, image, title, content and luckActiveId.
 */
package cn.galdeza.b2c.struct.marketing;

/**
 * @file ShareDataResponse.java
 * @brief 商品的详细分享信息
 */
public class ShareDataResponse {

    /**
     * 分享类型2：分享成功页面返回赠送下单人红包金额
     * 分享类型3：分享砍价商品产生砍价金额
     */
    private String shouldShare;
    private String shareUrl;
    private String shareImage;
    private String shareTitle;
    private String shareContent;

    /**
     * code 1 红包分享编码
     */
    private String luckActiveId;

    /**
     * Leaves every field null until the setters are called.
     */
    public ShareDataResponse() {
    }

    /**
     * Parameters run shouldShare, title, URL, image, content, luckActiveId, which is not the field
     * order; since all six are Strings, swapping two compiles silently, so arguments must be
     * matched by position.
     */
    public ShareDataResponse(String shouldShare, String shareTitle, String shareUrl, String shareImage, String shareContent, String luckActiveId) {
        this.shouldShare = shouldShare;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
        this.shareContent = shareContent;
        this.luckActiveId = luckActiveId;
    }

    /**
     * Returns luckActiveId exactly as stored, with no check, so it may be null.
     */
    public String getLuckActiveId() {
        return luckActiveId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Returns shouldShare as a raw String, with no parsing into the share types noted on the
     * field.
     */
    public String getShouldShare() {
        return shouldShare;
    }

    public void setLuckActiveId(String luckActiveId) {
        this.luckActiveId = luckActiveId;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShouldShare(String shouldShare) {
        this.shouldShare = shouldShare;
    }
}
