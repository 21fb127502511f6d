/*
 * Request body for submitting an order's evaluations: user, order and store ids as strings, plus a
 * list of per-goods EvaluateOrderRequest entries. It has only plain getters and setters and
 * validates nothing, so the caller must fill every field before sending.
 */
package cn.galdeza.b2c.struct.mylehu.evaluate;

import java.util.List;

/**
 * 订单评价提交，evaGoodsVOs 为订单里每件商品的评价
 */
public class EvaluateSubmitRequest {

    private String userId;
    private String orderId;
    private String storeId;
    private List<EvaluateOrderRequest> evaGoodsVOs;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<EvaluateOrderRequest> getEvaGoodsVOs() {
        return evaGoodsVOs;
    }

    public void setEvaGoodsVOs(List<EvaluateOrderRequest> evaGoodsVOs) {
        this.evaGoodsVOs = evaGoodsVOs;
    }
}
