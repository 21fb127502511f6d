/*
 * Request body with user id, code and phone, all set through the constructor.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 校验身份实体
 */

public class VerifyIdentityRequest {

    public String userId;
    public String code;
    public String phone;

    public VerifyIdentityRequest(String userId, String code, String phone) {
        this.userId = userId;
        this.code = code;
        this.phone = phone;
    }
}
