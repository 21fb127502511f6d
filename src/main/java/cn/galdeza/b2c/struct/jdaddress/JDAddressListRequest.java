/*
 * Carries a parent id and region type for a region-list request.
 */
package cn.galdeza.b2c.struct.jdaddress;

/**
 * @file JDAddressListRequest.java
 * @brief 解析京东地区
 */
public class JDAddressListRequest {

    public long parentid;

    public int regiontype;

    public JDAddressListRequest() {

    }
}
