/*
 * Result with only a status code and a message.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 设置密码返回实体
 */

public class SetPwdResponse {

    public int code;
    public String msg;
}
