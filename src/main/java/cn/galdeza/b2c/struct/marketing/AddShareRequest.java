/*
 * Pairs luckActiveId with a user id to request generated share data.
 */
package cn.galdeza.b2c.struct.marketing;

/**
 * @file AddShareRequest.java
 * @brief 生成分享数据信息请求
 */
public class AddShareRequest {

    /**
     * 获取分享数据信息请求的参数
     */
    public String luckActiveId;

    public String userId;

    /**
     * Takes luckActiveId first, then userId.
     */
    public AddShareRequest(String luckActiveId, String userId) {
        this.luckActiveId = luckActiveId;
        this.userId = userId;
    }
}
