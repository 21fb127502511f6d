package cn.galdeza.b2c.struct.pay;

/**
 * "msg": "操作成功",
 "code": "0",
 "response": {
 "token": "xxxxxxxxxxxxxxxx",
 "redirectUrl": "http://www.abchina.com"
 }
 */
public class BankABCReponse {
    /**
     * Reply wrapper whose response holds a token and redirect address, and stays null if absent.
     */
    public String msg;
    public String code;
    public Response response;

    public static class Response {
        public String token;
        public String redirectUrl;
    }
}
