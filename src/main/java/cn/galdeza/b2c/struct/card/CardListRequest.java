/*
 * Request body holding a user id and an int status filter.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 卡列表请求实体
 */

public class CardListRequest {

    public String userId;
    public int status;

    public CardListRequest(String userId, int status) {
        this.userId = userId;
        this.status = status;
    }
}
