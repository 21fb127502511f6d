/*
 * Carries openid, access token, phone, verification code, origin and open type for binding a
 * third-party login to a phone number.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file ThirdBindRequest.java
 * @brief 第三方绑定请求体
 */
public class ThirdBindRequest {

    public String openid;

    public String access_token;

    public String phone;

    public String verifyCode;

    public String origin;

    public int opentype;

    /**
     * Leaves every String null and opentype zero.
     */
    public ThirdBindRequest() {

    }
public ThirdBindRequest(String openid, String access_token, String phone, String verifyCode, String origin, int opentype) {
    this.openid = openid;
    this.access_token = access_token;
    this.phone = phone;
    this.verifyCode = verifyCode;
    this.origin = origin;
    this.opentype = opentype;
}
}
