/*
 * Names the city, store and freight template for a shipping-fee lookup.
 */
package cn.galdeza.b2c.struct.commodity;

public class CommodityFreightRequest {
    public long cityId;                 // 地址编号
    public String storeId;              // 商家编号
    public String freightTemplateId;    // 物流编号
}
