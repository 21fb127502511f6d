/*
 * Carries a goods number, location ids and a quantity for a stock-availability query.
 */
package cn.galdeza.b2c.struct.commodity;

public class JDStockRequest {
    public String goodsNo;
    public long cityId;
    public long areaId;
    public long addressId;
    public long quantity;

    /**
     * All five values must be given at once, since this is the only constructor.
     */
    public JDStockRequest(String goodsNo, long cityId, long areaId, long addressId, long quantity) {
        this.goodsNo = goodsNo;
        this.cityId = cityId;
        this.areaId = areaId;
        this.addressId = addressId;
        this.quantity = quantity;
    }
}
