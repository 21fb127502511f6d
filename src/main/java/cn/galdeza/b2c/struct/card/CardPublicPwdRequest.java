/*
 * Request body holding a user id and an int type, both set in the constructor.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 获取公钥请求实体
 */

public class CardPublicPwdRequest {

    public String userId;
    public int type;

    public CardPublicPwdRequest(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }
}
