/*
 * Stock-check reply whose code is a String, unlike the other replies, whose code is an int.
 */
package cn.galdeza.b2c.struct.commodity;

public class JDStockResponse {
    public String code;    //返回码
    public String msg;    //描述信息
}
