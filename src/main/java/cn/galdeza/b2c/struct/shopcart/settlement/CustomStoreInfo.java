/*
 * Groups one store's id, name, note, coupon list and product entries, reusing
 * SettlementInfoResponse.LHTicket for the coupons.
 */
package cn.galdeza.b2c.struct.shopcart.settlement;

import java.util.ArrayList;

public class CustomStoreInfo {
    public String storeId;//店铺ID
    public String storeName;//店铺名称
    public ArrayList<SettlementInfoResponse.LHTicket> tickets;
    public ArrayList<CustomProductInfo> customProductList;
    public String leaveWord;
}
