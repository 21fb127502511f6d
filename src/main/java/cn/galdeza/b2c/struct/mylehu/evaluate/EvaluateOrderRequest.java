/*
 * Gathers the fields for submitting one review of an order line as private fields with plain
 * getters and setters and no validation. Every flag and grade is a String rather than a number, so
 * callers pass the textual codes listed in the field comment. imgs is an ArrayList that is stored
 * and returned as the same instance.
 */
package cn.galdeza.b2c.struct.mylehu.evaluate;

import java.util.ArrayList;

/**
 * 订单详细评论提交
 */

public class EvaluateOrderRequest {
    /**
     * orderDetailId (订单商品子订单表ID)
     * evaGrade (评价等级 1:差;2:中;3:好;)
     * content (评价内容)
     * isImg (是否上传图片  0:否;1;是)
     * imgs (文件id)
     * evaFrom (评价来源 1:微信;2:APP;3:手Q;4:网站)
     * isAddEva (是否追评 0:否 1:是)
     * goodsItemId
     * isApplyNice
     */

    private String orderDetailId;
    /**
     * Grade as text with no range check, so any String is accepted.
     */
    private String evaGrade;
    private String content;
    private String isImg;
    /**
     * The list reference is kept as given, so later changes the caller makes to it show up in this
     * request; it stays null until setImgs is called.
     */
    private ArrayList<String> imgs;
    private String evaFrom;
    private String isAddEva;
    private String goodsItemId;
    private String isApplyNice;

    public String getContent() {
        return content;
    }

    public String getEvaFrom() {
        return evaFrom;
    }

    public String getEvaGrade() {
        return evaGrade;
    }

    public String getGoodsItemId() {
        return goodsItemId;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public String getIsAddEva() {
        return isAddEva;
    }

    public String getIsApplyNice() {
        return isApplyNice;
    }

    public String getIsImg() {
        return isImg;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvaFrom(String evaFrom) {
        this.evaFrom = evaFrom;
    }

    public void setEvaGrade(String evaGrade) {
        this.evaGrade = evaGrade;
    }

    public void setGoodsItemId(String goodsItemId) {
        this.goodsItemId = goodsItemId;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public void setIsAddEva(String isAddEva) {
        this.isAddEva = isAddEva;
    }

    public void setIsApplyNice(String isApplyNice) {
        this.isApplyNice = isApplyNice;
    }

    public void setIsImg(String isImg) {
        this.isImg = isImg;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }
}
