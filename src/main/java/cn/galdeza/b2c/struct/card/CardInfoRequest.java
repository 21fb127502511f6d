/*
 * Request body holding a card code and password, with no user id.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 卡信息请求实体
 */

public class CardInfoRequest {

    public String cardCode;
    public String password;

    public CardInfoRequest(String cardCode, String password) {
        this.cardCode = cardCode;
        this.password = password;
    }
}
