/*
 * Holds two public strings, company and number, with no declared constructor, so both start null.
 */
package cn.galdeza.b2c.struct.mylehu.order;

/**
 * 查看物流请求
 */

public class LogisticsRequest {
    public String company;
    public String number;
}
