/*
 * Collects a third-party openid and access token with phone, password, verification code, origin,
 * open type and push device id for a QQ registration request.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file QQRegisterRequest.java
 * @brief QQ注册请求
 */
public class QQRegisterRequest {

    public String openid;

    public String access_token;

    public String phone;

    public String password;

    public String verifyCode;

    public String origin;

    public int opentype;

    /**
     * 推送设备唯一标识
     */
    public String deviceId;


    /**
     * Leaves every String null and opentype zero, so fields can be filled one by one.
     */
    public QQRegisterRequest() {
    }
public QQRegisterRequest(String openid, String access_token, String phone, String password, String verifyCode, String origin, int opentype, String deviceId) {
    this.openid = openid;
    this.access_token = access_token;
    this.phone = phone;
    this.password = password;
    this.verifyCode = verifyCode;
    this.origin = origin;
    this.opentype = opentype;
    this.deviceId = deviceId;
}
}
