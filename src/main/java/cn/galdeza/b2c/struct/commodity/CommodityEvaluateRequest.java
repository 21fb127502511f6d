/*
 * Carries the query for one page of a product's reviews, filtered by review status.
 */
package cn.galdeza.b2c.struct.commodity;

public class CommodityEvaluateRequest {
    public String goodsId;          // 商品编号
    public String goodsItemId;      // sku号
    public String showStauts;       // 状态 (1好评，2中评，3差评，图片晒单)
    public int toPage;
    public int pageRows;

    /**
     * Arguments come SKU id first and goods id second, unlike the field order; both are Strings,
     * so a swapped call still compiles.
     */
    public CommodityEvaluateRequest(String goodsItemId, String goodsId, String showStauts,  int toPage, int pageRows) {
        this.goodsId = goodsId;
        this.goodsItemId = goodsItemId;
        this.showStauts = showStauts;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
}
