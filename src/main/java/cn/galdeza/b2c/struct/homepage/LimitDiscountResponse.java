/*
 * Reply for limited-time discounts: an int code, a message, a long nowTime and a list of
 * LimitDiscountInfo periods. Each period holds start, end and remaining times as longs, a date
 * label, an int status and an activity id; the classes only store these values and do no time
 * arithmetic.
 */
package cn.galdeza.b2c.struct.homepage;

import java.util.List;

public class LimitDiscountResponse {

    private int code;
    private String msg;
    /**
     * Held as a long beside the periods, so a caller can compare it with each startTime and
     * endTime without reading the device clock.
     */
    private long nowTime;
    private List<LimitDiscountInfo> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getNowTime() {
        return nowTime;
    }

    public List<LimitDiscountInfo> getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setResponse(List<LimitDiscountInfo> response) {
        this.response = response;
    }

    public static class LimitDiscountInfo {

        /**
         * Times are longs, so values past int range, such as thirteen-digit numbers, fit without
         * overflow; remainTime is stored as received, not computed from endTime.
         */
        private long endTime;
        private long startTime;
        private long remainTime;
        private String dateStr;
        /**
         * status and activityId read 0 when never set.
         */
        private int status;
        private int activityId;

        public int getActivityId() {
            return activityId;
        }

        public String getDateStr() {
            return dateStr;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getRemainTime() {
            return remainTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setRemainTime(long remainTime) {
            this.remainTime = remainTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
