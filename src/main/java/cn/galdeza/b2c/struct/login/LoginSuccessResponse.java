/*
 * Login reply whose nested Response holds the user id and token as strings, on top of the
 * inherited code and message.
 */
package cn.galdeza.b2c.struct.login;

import cn.galdeza.b2c.struct.CommonResponse;

/**
 * 登录成功应答
 */
public class LoginSuccessResponse extends CommonResponse {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Nested payload. getResponse returns null until setResponse is called, so readers check it
     * before reaching userId or token.
     */
    public static class Response {
        private String userId;
        private String token;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
