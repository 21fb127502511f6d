/*
 * Holds what is shown for one review: text, a float star rating, and the item and order line it
 * belongs to. Image data comes in three separate lists, attachs, imgurls and bytes, and no code
 * ties their sizes or order together. Fields are private with plain accessors and no checks, and
 * each list is stored and returned as the same instance.
 */
package cn.galdeza.b2c.struct.mylehu.evaluate;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价展示信息
 */

public class EvaluateShowInfo {
    /**
     * Declared as ArrayList, unlike bytes, which accepts any List.
     */
    private ArrayList<String> attachs;
    /**
     * Base64 text of each compressed image, held in memory. Large lists of these can use a lot of
     * memory.
     */
    private List<String> bytes;
    private String content;
    private String goodsImg;
    private String goodsItemId;
    private ArrayList<String> imgurls;
    private String orderDetailId;
    /**
     * Stored as a float, so fractional ratings are kept; nothing limits the range.
     */
    private float star;

    public ArrayList<String> getAttachs() {
        return attachs;
    }

    public List<String> getBytes() {
        return bytes;
    }

    public String getContent() {
        return content;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsItemId() {
        return goodsItemId;
    }

    public ArrayList<String> getImgurls() {
        return imgurls;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public float getStar() {
        return star;
    }

    public void setAttachs(ArrayList<String> attachs) {
        this.attachs = attachs;
    }

    public void setBytes(List<String> bytes) {
        this.bytes = bytes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsItemId(String goodsItemId) {
        this.goodsItemId = goodsItemId;
    }

    public void setImgurls(ArrayList<String> imgurls) {
        this.imgurls = imgurls;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
