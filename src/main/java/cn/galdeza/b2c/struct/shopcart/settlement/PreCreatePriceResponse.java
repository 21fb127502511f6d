/*
 * Reply to a pre-create price request: code and msg, then the computed amounts, a preCreateId and
 * a coupon list that reuses SettlementInfoResponse.LHTicket.
 */
package cn.galdeza.b2c.struct.shopcart.settlement;

import java.util.ArrayList;

public class PreCreatePriceResponse {
    public String code;
    public String msg;
    public Response response;

    public static class Response{
        public double promotionPrice;
        public double discountPrice;
        public double payPrice;
        public String preCreateId;
        public ArrayList<SettlementInfoResponse.LHTicket> lhqs;
        public double storeTicketPrice;
        public double subStoreTicketPrice;
        public double pickCardAmount;
    }
}
