/*
 * Holds the ids of a chosen delivery address from province down to town, plus its detailed text.
 */
package cn.galdeza.b2c.struct.commodity;

public class SelectedAddressInfo {
    public long cityId;
    public long provinceId;
    public long areaId;
    public long townId;
    public long addressId;
    public String address;              // 详细地址

    /**
     * Leaves every id at 0 and address null until assigned.
     */
    public SelectedAddressInfo() {
    }
}
