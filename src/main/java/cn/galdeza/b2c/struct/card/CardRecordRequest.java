/*
 * Request body naming a user and one card code.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 卡记录请求实体
 */

public class CardRecordRequest {

    public String userId;
    public String cardCode;

    public CardRecordRequest(String userId, String cardCode) {
        this.userId = userId;
        this.cardCode = cardCode;
    }
}
