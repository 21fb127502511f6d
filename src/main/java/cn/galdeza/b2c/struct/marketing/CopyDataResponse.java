package cn.galdeza.b2c.struct.marketing;

/**
 * @file CopyDataResponse.java
 * @brief 转发内容需要复制的数据
 */
public class CopyDataResponse {
    /**
     * This stays null when the payload leaves it out; copying it needs a null check.
     */
    public String content;
}
