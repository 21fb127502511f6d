/*
 * Response whose payload holds a single confirmId string.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 校验身份返回实体
 */

public class VerifyIdentityResponse {

    public int code;
    public String msg;
    public Data response;

    /**
     * Non-static inner class, so it needs an enclosing VerifyIdentityResponse instance.
     */
    public class Data {

        public String confirmId;
    }
}
