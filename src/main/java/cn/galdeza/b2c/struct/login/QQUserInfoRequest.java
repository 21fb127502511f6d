/*
 * Carries openid, phone, verification code, origin and push device id for merging a QQ account;
 * unlike the register request it has no access token, password or open type.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file QQUserInfoRequest.java
 * @brief QQ合并账号请求体
 */
public class QQUserInfoRequest {

    public String openid;

    public String phone;

    public String verifyCode;

    public String origin;

    public String deviceId;

    public QQUserInfoRequest(String openid, String phone, String verifyCode, String origin, String deviceId) {
        this.openid = openid;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.origin = origin;
        this.deviceId = deviceId;
    }
}
