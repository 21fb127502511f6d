/*
 * Holds the userId whose addresses are requested; the only constructor requires it, so there is no
 * empty instance.
 */
package cn.galdeza.b2c.struct.mylehu.myaddress;

/**
 * 获取我的收货地址列表
 */
public class AddressListRequest {
    public AddressListRequest(String userId) {
        this.userId = userId;
    }

    public String userId;
}
