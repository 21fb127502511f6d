package cn.galdeza.b2c.struct.shopcart.settlement;

/**
 * quantity is a String here, while every other request holds it as an int.
 */
public class SettlementInfoRequest {
    public String userId;//用户id

    public String goodsId;//商品id

    public String goodsItemId;//商品项id

    public String storeId;//店铺id

    public String quantity;//购买数量

    public String addressId;//地址id

    public int goodsSource;//商品来源

}
