/*
 * Holds userId, id and an integer setdefault for a request that marks an address as the default.
 */
package cn.galdeza.b2c.struct.mylehu.myaddress;

/**
 * 收货地址设为默认地址
 */
public class DefaultAddressRequest {
    public String userId;
    public String id;
    public int setdefault;
}
