/*
 * Request body carrying user id, card code and password, all set once through the constructor.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 绑卡请求模型
 */

public class BindCardRequest {

    public String userId;
    public String cardCode;
    public String password;

    public BindCardRequest(String userId, String cardCode, String password) {
        this.userId = userId;
        this.cardCode = cardCode;
        this.password = password;
    }
}
