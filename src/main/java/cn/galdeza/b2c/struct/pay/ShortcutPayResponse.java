package cn.galdeza.b2c.struct.pay;

public class ShortcutPayResponse {
    public String msg;
    public String code;
    public ShortcutPayKeys response;

    /**
     * The label reads "FenretixPayResponse" although this is ShortcutPayResponse, so logs from both
     * types look alike.
     */
    @Override
    public String toString() {
        return "FenretixPayResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", response=" + response +
                '}';
    }

    /**
     * Same keys as the Fenretix reply minus appParams, plus redirectUrl; status uses the same 0/1
     * meaning.
     */
    public static class ShortcutPayKeys {
        public String redirectUrl;
        public String merchantId;//利客合作方编号
        public String requestId;//支付申请号
        public String hmac;//由合作方编号，用户编号，申请号生成的签名
        public String status;//0:账户未绑定,需要跳转到绑定页面; 1:用户可以支付

        /**
         * Includes hmac in full in the printed text.
         */
        @Override
        public String toString() {
            return "ShortcutPayKeys{" +
                    "redirectUrl='" + redirectUrl + '\'' +
                    ", merchantId='" + merchantId + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", hmac='" + hmac + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
