/*
 * Holds the result of a card-binding call: code, msg and page strings, and the bound card as a
 * UserInfoResponse.CardInfo. toString turns it into a one-line text dump. The nested BindResult
 * holds card and member details as strings and formats them the same way. The outer class keeps
 * its card in response, not in a BindResult.
 */
package cn.galdeza.b2c.struct.mylehu.lenjoycard;

import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoResponse;

/**
 * 绑定乐卡
 */
public class LenjoyCardBindResponse {
    public String code;
    public String msg;
    /**
     * response is typed as UserInfoResponse.CardInfo, not the nested BindResult; toString renders
     * it by calling its toString(), or as null when unset.
     */
    public UserInfoResponse.CardInfo response;
    public String page;
    public static class BindResult {
        public String cBalance;
        public String cardCode;
        public String cardState;
        public String cardType;
        public String iBalance;
        public String memberCode;
        public String memberName;
        public String mobilePhone;
        public String periodOfValidity;
        public String totolCount;

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so a null field prints as cBalance='null'
            // rather than failing.
            return "BindResult{" +
                    "cBalance='" + cBalance + '\'' +
                    ", cardCode='" + cardCode + '\'' +
                    ", cardState='" + cardState + '\'' +
                    ", cardType='" + cardType + '\'' +
                    ", iBalance='" + iBalance + '\'' +
                    ", memberCode='" + memberCode + '\'' +
                    ", memberName='" + memberName + '\'' +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", periodOfValidity='" + periodOfValidity + '\'' +
                    ", totolCount='" + totolCount + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints fields in the order code, msg, page, response, which is not declaration order;
        // response is last and unquoted.
        return "LenjoyCardBindResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", page='" + page + '\'' +
                ", response=" + response +
                '}';
    }
}
