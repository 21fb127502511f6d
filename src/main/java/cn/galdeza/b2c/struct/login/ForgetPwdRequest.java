/*
 * Bundles the phone number, new password and verification code sent to reset a password.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file ForgetPwdRequest.java
 * @brief 修改密码
 */
public class ForgetPwdRequest {

    public String newpassword;

    public String identifyingcode;

    public String phoneCode;

    /**
     * Takes the phone first, then the new password, then the code.
     */
    public ForgetPwdRequest(String phoneCode, String newpassword, String identifyingcode) {
        this.phoneCode = phoneCode;
        this.newpassword = newpassword;
        this.identifyingcode = identifyingcode;
    }
}
