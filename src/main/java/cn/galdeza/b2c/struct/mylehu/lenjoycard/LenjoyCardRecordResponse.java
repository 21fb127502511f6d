/*
 * Holds a card's spending-record result: code, msg and page strings plus a list of DealRecord
 * entries. Each entry describes one transaction and keeps all its values as strings.
 */
package cn.galdeza.b2c.struct.mylehu.lenjoycard;

import java.util.ArrayList;

/**
 * 获取乐卡消费记录返回
 */
public class LenjoyCardRecordResponse {
    public String code;
    public ArrayList<DealRecord> response;
    public String msg;
    public String page;

    public static class DealRecord {
        public String cardNo;
        public String consumerdate;
        public String orderType;
        public String saveMoney;
        public String saveType;
        public String transCode;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList's toString; DealRecord has no toString, so each entry
        // shows as its class name and hash code, and an unset list prints as null.
        return "LenjoyCardRecordResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", page='" + page + '\'' +
                ", response=" + response +
                '}';
    }
}
