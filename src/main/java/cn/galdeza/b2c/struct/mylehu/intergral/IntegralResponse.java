/*
 * Holds a reply made of an int code, a message, and a response that is a direct list of
 * IntergralInfo records, with no wrapper object in between, unlike the coupon reply. Each record
 * carries an adjustment amount, a timestamp, two texts, an operation type and an order code, all
 * through plain getters and setters. Nothing is validated or computed, and an unset list is null.
 */
package cn.galdeza.b2c.struct.mylehu.intergral;

import java.util.List;

/**
 * 我的乐分:反馈
 */

public class IntegralResponse {

    private int code;
    private String msg;
    private List<IntergralInfo> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<IntergralInfo> getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(List<IntergralInfo> response) {
        this.response = response;
    }

    public static class IntergralInfo {

        /**
         * A plain int with no sign rule enforced here; an unset value reads as 0.
         */
        private int adjustIntegral;
        /**
         * A long rather than a String, unlike the time fields of the coupon classes; the class
         * does not say which unit it counts in.
         */
        private long createTime;
        private String description;
        private String integralName;
        private int operateType;
        private String orderCode;

        public int getAdjustIntegral() {
            return adjustIntegral;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public String getIntegralName() {
            return integralName;
        }

        public int getOperateType() {
            return operateType;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setAdjustIntegral(int adjustIntegral) {
            this.adjustIntegral = adjustIntegral;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIntegralName(String integralName) {
            this.integralName = integralName;
        }

        public void setOperateType(int operateType) {
            this.operateType = operateType;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }
    }
}
