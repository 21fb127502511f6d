/*
 * Sends the third-party openid, its access token and an integer open type to start a third-party
 * login.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file ThirdLoginRequest.java
 * @brief 第三方登录请求体
 */
public class ThirdLoginRequest {

    public String openid;

    public String access_token;

    public int opentype;

    public ThirdLoginRequest(String openid, String access_token, int opentype) {
        this.openid = openid;
        this.access_token = access_token;
        this.opentype = opentype;
    }
}
