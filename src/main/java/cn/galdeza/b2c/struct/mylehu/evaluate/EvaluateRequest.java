/*
 * Describes one order awaiting review: its order and store ids plus a list of EvaluateList
 * entries, one per order line, each with an image, an item id and a line id. Both the outer class
 * and the nested entry implement Serializable, so the whole structure can go through Java object
 * serialization.
 */
package cn.galdeza.b2c.struct.mylehu.evaluate;

import java.io.Serializable;
import java.util.List;

/**
 * 待评价列表
 */

public class EvaluateRequest implements Serializable {
    /**
     * Serializing this object also needs the chosen List implementation and its EvaluateList
     * entries to be serializable; the list is null until setOrderDetail is called.
     */
    private List<EvaluateList> orderDetail;
    private String orderId;
    private String storeId;


    public List<EvaluateList> getOrderDetail() {
        return orderDetail;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setOrderDetail(List<EvaluateList> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public static class EvaluateList implements Serializable{
        private String goodsImg;
        private String goodsItemId;
        private String orderDetailId;

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsItemId() {
            return goodsItemId;
        }

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public void setGoodsItemId(String goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }
    }
}
