/*
 * Carries the goods id for a product specification query.
 */
package cn.galdeza.b2c.struct.commodity;

public class CommoditySpecRequest {
    public String goodsId;

    public CommoditySpecRequest(String goodsId) {
        this.goodsId = goodsId;
    }
}
