/*
 * Reply to a payment call: a message, a code and a nested PayKeys block with partner id, request
 * id, signature, app parameters and a binding status.
 */
package cn.galdeza.b2c.struct.pay;

public class FenretixPayResponse {
    public String msg;
    public String code;
    public PayKeys response;

    @Override
    public String toString() {
        // Quotes code and msg but not response, whose text comes from PayKeys.toString; a null
        // response prints as null.
        return "FenretixPayResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", response=" + response +
                '}';
    }

    public static class PayKeys {
        public String merchantId;//利客合作方编号
        public String requestId;//支付申请号
        public String hmac;//由合作方编号，用户编号，申请号生成的签名
        public String appParams;//APP支付参数，供PAD和移动端使用
        public String status;//0:账户未绑定,需要跳转到绑定页面; 1:用户可以支付

        @Override
        public String toString() {
            // Every field is quoted, so an unset field prints as 'null' inside quotes.
            return "PayKeys{" +
                    "merchantId='" + merchantId + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", hmac='" + hmac + '\'' +
                    ", appParams='" + appParams + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
