package cn.galdeza.b2c.struct.login;

/**
 * @file LoginCodeRequest.java
 * @brief 验证码登录请求体
 */
public class LoginCodeRequest {

    /**
     * 手机号
     */
    public String phoneCode;
    /**
     * 验证码
     */
    public String identifyingcode;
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
     * The arguments are stored unchanged; type and origin stay strings and are not checked against
     * the codes listed above.
     */
    public LoginCodeRequest(String phoneCode, String identifyingcode, String phoneToken, String type, String origin) {
        this.phoneCode = phoneCode;
        this.identifyingcode = identifyingcode;
        this.phoneToken = phoneToken;
        this.type = type;
        this.origin = origin;
    }
}
