/*
 * Holds the id of an address to delete; the only constructor requires it, so there is no empty
 * instance.
 */
package cn.galdeza.b2c.struct.mylehu.myaddress;

/**
 * 删除收货地址
 */
public class DeleteAddressRequest {
    public DeleteAddressRequest(String id) {
        this.id = id;
    }

    public String id;
}
