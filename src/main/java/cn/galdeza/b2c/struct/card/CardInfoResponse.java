/*
 * Response with a code, a message and card details.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 卡信息响应实体
 */

public class CardInfoResponse {

    public int code;
    public String msg;
    public Data response;

    /**
     * Non-static inner class, so building one directly needs an enclosing CardInfoResponse.
     */
    public class Data {

        public String cardValue;
        public int validTime;
        public String endTime;

    }
}
