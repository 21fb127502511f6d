/*
 * Models a third-party login reply; the nested Response adds an isbind flag beside the user id and
 * token.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file ThirdLoginResponse.java
 * @brief 第三方登录返回
 */
public class ThirdLoginResponse {

    public String code;
    public String msg;
    public String page;
    public Response response;

    public static class Response {
        public String userId;
        public String token;
        public boolean isbind;
    }
}
