/*
 * Request body with user id, pay password and confirmId, all set through the constructor.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 设置密码请求实体
 */

public class SetPwdRequest {

    public String userId;
    public String payPassword;
    /**
     * Same field name as VerifyIdentityResponse.Data.confirmId.
     */
    public String confirmId;

    public SetPwdRequest(String userId, String payPassword, String confirmId) {
        this.userId = userId;
        this.payPassword = payPassword;
        this.confirmId = confirmId;
    }
}
