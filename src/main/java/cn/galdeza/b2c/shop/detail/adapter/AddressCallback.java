package cn.galdeza.b2c.shop.detail.adapter;

/**
 * 地址选择回调
 */
public interface AddressCallback {
}
