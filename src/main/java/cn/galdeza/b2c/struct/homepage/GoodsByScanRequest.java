/*
 * Request body pairing a user id with a goods number, both set by the constructor.
 */
package cn.galdeza.b2c.struct.homepage;

public class GoodsByScanRequest {
    public String userId;
    public String goodsNo;

    public GoodsByScanRequest(String userId, String goodsNo) {
        this.userId=userId;
        this.goodsNo=goodsNo;
    }
}
