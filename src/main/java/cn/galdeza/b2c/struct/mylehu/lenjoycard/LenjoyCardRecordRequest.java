/*
 * Holds the lecardNo for a request that fetches a card's spending records.
 */
package cn.galdeza.b2c.struct.mylehu.lenjoycard;

/**
 * 获取乐卡消费记录请求
 */
public class LenjoyCardRecordRequest {
    public String lecardNo;
}
