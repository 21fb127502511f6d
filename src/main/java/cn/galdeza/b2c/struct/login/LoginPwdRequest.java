package cn.galdeza.b2c.struct.login;

/**
 * @file LoginPwdRequest.java
 * @brief 密码登录请求体
 */
public class LoginPwdRequest {

    /**
     * 手机号
     */
    public String phoneCode;
    /**
     * 密码
     */
    public String password;
    /**
     * 推送token 极光推送token
     */
    public String phoneToken;
    /**
     * 设备号 1Android 2ios
     */
    public String type;
    /**
     * 来源 0民用端登录 1商用端登录
     */
    public String origin;

    /**
     * This matches LoginCodeRequest except that password replaces the verification code; callers
     * must pass the same type and origin codes.
     */
    public LoginPwdRequest(String phoneCode, String password, String phoneToken, String type, String origin) {
        this.phoneCode = phoneCode;
        this.password = password;
        this.phoneToken = phoneToken;
        this.type = type;
        this.origin = origin;
    }
}
