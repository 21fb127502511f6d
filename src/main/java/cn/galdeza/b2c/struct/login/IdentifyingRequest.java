/*
 * Wraps the single phone number sent when requesting a verification code.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file IdentifyingRequest.java
 * @brief 获取验证码请求体
 */
public class IdentifyingRequest {

    public IdentifyingRequest(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String phoneCode;
}
