package cn.galdeza.b2c.struct.pay;

/**
 * - ResponseCenter*{
 - "msg": "OK",
 "code": "0000",
 "response": {
 "tn": "123456"
 }
 }
 */
public class UnionPayResponse {
    public String code;
    public String msg;
    public Response response;

    /**
     * tn is the only field read from the reply body; a missing body leaves response null.
     */
    public static class Response{
        public String tn;
    }
}
