/*
 * Response holding one card's summary and its list of balance changes.
 */
package cn.galdeza.b2c.struct.card;

import java.util.ArrayList;

/**
 * 卡记录返回实体
 */

public class CardRecordResponse {

    public int code;
    public String msg;
    public Data response;

    public static class Data {

        public String cardCode;
        public String cardValue;
        public String balance;
        public String beginTime;
        public String endTime;
        public ArrayList<PickCardRecordVOs> pickCardRecordVOs;
    }

    /**
     * One balance change; amounts are strings, while operateType and increase are ints.
     */
    public static class PickCardRecordVOs {

        public String adjustAmount;
        public String balance;
        public String orderCode;
        public String createTime;
        public int operateType;
        public int increase;
    }
}
