/*
 * Holds an address-edit result: code, msg and page strings, with the outcome in response as a
 * plain string.
 */
package cn.galdeza.b2c.struct.mylehu.myaddress;

/**
 * 编辑收货地址
 */
public class EditorAddressResponse {
    public String code;
    public String msg;
    public String response;
    public String page;
}
