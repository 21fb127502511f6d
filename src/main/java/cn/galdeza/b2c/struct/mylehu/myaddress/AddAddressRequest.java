/*
 * Holds every field of a new delivery address. It covers province, city, area and town, each with
 * a matching numeric id, and the recipient's name and phone. It also holds an identity-card number
 * with front and back images, an enable value, a code and the owning userId.
 */
package cn.galdeza.b2c.struct.mylehu.myaddress;

/**
 * 添加收货地址
 */
public class AddAddressRequest {
    public String address;
    public String area;
    public long areaId;
    public String cardBackImg;
    public String cardFrontImg;
    public String city;
    public long cityId;
    public String code;
    public int enable;
    public String idCardNumber;
    public String name;
    public String phone;
    public String province;
    public long provinceId;
    public String town;
    public long townId;
    public String userId;
}
