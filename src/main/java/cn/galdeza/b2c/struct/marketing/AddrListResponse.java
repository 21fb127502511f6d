package cn.galdeza.b2c.struct.marketing;

/**
 * @file AddrListResponse.java
 * @brief 返回收货地址信息
 */
public class AddrListResponse {
    public String addressId;
    /**
     * author is an int flag whose meaning is not set out in this class.
     */
    public int author;
    /**
     * 1 地址属于商私 0 属于普通商品
     */
    public int goodsSource;
}
