/*
 * Holds phone, verification code, password, push token and origin for a registration request.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file RegisterRequest.java
 * @brief 注册请求
 */
public class RegisterRequest {

    /**
     * 手机号
     */
    public String phoneCode;
    /**
     * 验证码
     */
    public String identifyingcode;
    /**
     * 密码
     */
    public String password;
    /**
     * 推送token 极光推送token
     */
    public String phoneToken;

    /**
     * 来源 0民用端登录 1商用端登录
     */
    public String origin;

    /**
     * Parameters run phone, password, origin, push token, code, which is not the field order; all
     * five are Strings, so swapped arguments still compile and must be matched by position.
     */
    public RegisterRequest(String phoneCode, String password, String origin, String phoneToken, String identifyingcode) {
        this.phoneCode = phoneCode;
        this.password = password;
        this.origin = origin;
        this.phoneToken = phoneToken;
        this.identifyingcode = identifyingcode;
    }
}
