/*
 * Holds the full set of address fields for an edit request. It has the same fields as
 * AddAddressRequest plus id, which names the address being changed.
 */
package cn.galdeza.b2c.struct.mylehu.myaddress;

/**
 * 编辑收货地址
 */
public class EditorAddressRequest {
    public String address;
    public String area;
    public long areaId;
    public String cardBackImg;
    public String cardFrontImg;
    public String city;
    public long cityId;
    public String code;
    public int enable;
    public String id;
    public String idCardNumber;
    public String name;
    public String phone;
    public String province;
    public long provinceId;
    public String userId;
    public String town;
    public long townId;
}
