/*
 * Identifies a product, its SKU and the user for a product-detail query.
 */
package cn.galdeza.b2c.struct.commodity;

public class CommodityInfoRequest {
    public String goodsId;
    public String goodsItemId;          // SKU
    public String goodsNo;
    public String userId;

    /**
     * Leaves every field null, including goodsNo, which neither constructor sets.
     */
    public CommodityInfoRequest() {

    }

    public CommodityInfoRequest(String goodsId, String goodsItemId, String userId) {
        this.goodsId = goodsId;
        this.goodsItemId = goodsItemId;
        this.userId = userId;
    }
}
