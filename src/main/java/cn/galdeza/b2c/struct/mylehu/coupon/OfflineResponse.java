/*
 * Mirrors a list reply using public fields only: code, msg and page as strings, plus a nested
 * Response that holds a list of CouponInfo entries. Most entry values, including ids, times and
 * conditions, are strings; only lhqType and status are ints, so those two read as 0 when unset.
 */
package cn.galdeza.b2c.struct.mylehu.coupon;

import java.util.List;

/**
 * 线下代金券兑换码列表:反馈
 */

public class OfflineResponse {

    /**
     * A String here, unlike the int code of the other response classes.
     */
    public String code;
    public Response response;
    public String msg;
    public String page;

    public static class Response {
        public List<CouponInfo> list;
    }

    public static class CouponInfo {

        public String activeId;//关联活动
        //价格
        public String condition1;
        public String condition2;

        public String endTime;

        public String getTime;
        //1亿客源 2订单关联 3平台赠送
        public String getWay;

        public String id;
        //0：全部，1：指定门店通用，2：指定门店货品专用
        public String limitType;
        //劵类型 1:现金劵 2：折扣劵
        public int lhqType;
        //使用条件 0:未使用 1：已使用
        public int status;

        //活动名称
        public String activeName;
        //使用门店名称
        public String storeName;
        //兑换码
        public String ticketCode;
        //用户ID
        public String userId;

        public String delFlag;
        public String delId;
        public String createId;
        public String createTime;

        public String modId;
        public String modTime;

        public String recommendId;
        public String startTime;
    }
}
