/*
 * Payment type list reply with public fields and no base class, so callers read the fields
 * directly instead of through getters.
 */
package cn.galdeza.b2c.struct.pay;

import java.util.ArrayList;

/**
 * 可用支付方式列表应答
 */
public class PayTypeResponse {

    public String code;
    public String msg;
    public ArrayList<PayType> response;

    public static class PayType {
        // 1 支付宝，2 微信，3 银联，4 Lenjoy 卡，5 QQ 钱包，8 提货卡
        public int id;
        public String name;
        public String img;
    }
}
