/*
 * Models the reply to a QQ registration: a String code, message and page, plus a nested Response
 * carrying the user id and token.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file QQRegisterResponse.java
 * @brief QQ注册返回对象
 */
public class QQRegisterResponse {

    public String code;
    public String msg;
    public String page;
    public Response response;

    public QQRegisterResponse() {
    }

    public QQRegisterResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    public static class Response {
        public String userId;
        public String token;

        public Response() {
        }

        /**
         * Takes the token before the user id, the reverse of the field order.
         */
        public Response(String token, String userId) {
            this.token = token;
            this.userId = userId;
        }
    }
}
