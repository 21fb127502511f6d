/*
 * Models the reply from the third-party bind page: a String code, message and page, with a nested
 * Response holding the user id and token.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file ThirdBindResponse.java
 * @brief 第三方登录绑定页返回
 */
public class ThirdBindResponse {

    public String code;
    public String msg;
    public String page;
    public Response response;

    public ThirdBindResponse() {
    }

    public ThirdBindResponse(String code, String msg, String page, Response response) {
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
         * Takes the token before the user id, opposite to the field order.
         */
        public Response(String token, String userId) {
            this.token = token;
            this.userId = userId;
        }
    }
}
