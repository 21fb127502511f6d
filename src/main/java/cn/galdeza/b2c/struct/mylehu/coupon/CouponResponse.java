/*
 * Holds the reply to a coupon-list request on three levels: a top-level code and message, a nested
 * Response that wraps the ticket list, and one CouponInfo per ticket. Callers reach a ticket
 * through getResponse().getTickets(). Each step yields null until its setter has been called,
 * since nothing is initialised by default. All state sits in fields with no checks or conversion:
 * start and end times stay as raw strings and amounts stay as ints.
 */
package cn.galdeza.b2c.struct.mylehu.coupon;

import java.util.List;

/**
 * 可使用优惠券列表:反馈
 */

public class CouponResponse {

    /**
     * Status code of the reply as an int; the class gives no meaning to any value.
     */
    private int code;
    private String msg;
    private Response response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Extra layer between the reply and its tickets; getTickets returns the very list instance
     * that setTickets stored, not a copy.
     */
    public static class Response {
        private List<CouponInfo> tickets;

        public List<CouponInfo> getTickets() {
            return tickets;
        }

        public void setTickets(List<CouponInfo> tickets) {
            this.tickets = tickets;
        }

    }

    /**
     * Describes one ticket. activeName and lhqSubName are public fields with no accessors, while
     * every other field is private behind a getter and setter, so code reading a ticket has to use
     * both styles.
     */
    public static class CouponInfo {
        public String activeName;//活动名称
        public String lhqSubName;//子名称
        /**
         * Ids, condition and reduction are primitive ints, so an unset value reads as 0 rather
         * than null.
         */
        private int activeId;
        private int condition1;
        /**
         * Kept as unparsed text; no date conversion or ordering check against startTime happens
         * here.
         */
        private String endTime;
        private String lhqName;
        private int lhqType;//面值类型1现金劵2折扣卷
        private int reduceValue;
        private int ticketStatus;//优惠卷状态1未激活0已激活2已使用3已过期
        private int ticketId;
        private int usingRange;
        private String ticketCode;
        private String startTime;//起始时间
        private int storeId;//商铺ID
        private String storeName;//商铺名称
        private String userRangeName;//用户群名称

        public String getTicketCode() {
            return ticketCode;
        }

        public void setTicketCode(String ticketCode) {
            this.ticketCode = ticketCode;
        }

        public int getActiveId() {
            return activeId;
        }

        public int getCondition1() {
            return condition1;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getLhqName() {
            return lhqName;
        }

        public int getLhqType() {
            return lhqType;
        }

        public int getReduceValue() {
            return reduceValue;
        }

        public int getTicketStatus() {
            return ticketStatus;
        }

        public int getTicketId() {
            return ticketId;
        }

        public int getUsingRange() {
            return usingRange;
        }

        public void setActiveId(int activeId) {
            this.activeId = activeId;
        }

        public void setCondition1(int condition1) {
            this.condition1 = condition1;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setLhqName(String lhqName) {
            this.lhqName = lhqName;
        }

        public void setLhqType(int lhqType) {
            this.lhqType = lhqType;
        }

        public void setReduceValue(int reduceValue) {
            this.reduceValue = reduceValue;
        }

        public void setTicketStatus(int ticketStatus) {
            this.ticketStatus = ticketStatus;
        }

        public void setTicketId(int ticketId) {
            this.ticketId = ticketId;
        }

        public void setUsingRange(int usingRange) {
            this.usingRange = usingRange;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getUserRangeName() {
            return userRangeName;
        }

        public void setUserRangeName(String userRangeName) {
            this.userRangeName = userRangeName;
        }
    }
}
