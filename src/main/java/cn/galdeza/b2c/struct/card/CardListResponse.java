/*
 * Response for a user's cards: status code, message and a Data payload with totals and a card
 * list.
 */
package cn.galdeza.b2c.struct.card;

import java.util.ArrayList;

/**
 * 卡列表返回实体
 */

public class CardListResponse {

    public int code;
    public String msg;
    public Data response;

    public static class Data {

        /**
         * Held as an int, unlike the string fields of the balance summary.
         */
        public int payPassword;
        public PickCardBalanceVO pickCardBalanceVO;
        public ArrayList<PickCard> pickCardVOs;
    }

    /**
     * Counts and totals are all kept as strings.
     */
    public static class PickCardBalanceVO {
        public String totalCount;
        public String totalBalance;
        public String invalidCount;
        public String validCount;
    }

    /**
     * One card entry in pickCardVOs.
     */
    public static class PickCard {

        public long id;
        public String cardCode;
        public String cardNumber;
        public String cardValue;
        /**
         * Numeric double here, while cardValue stays a string.
         */
        public double balance;
        public int status;
        public String beginTime;
        public String endTime;
        public int usingRange;//使用范围
        public String usingRangeName;//使用范围名字

    }
}
