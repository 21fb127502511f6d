/*
 * Result with only a status code and a message, and no payload.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 绑卡返回模型
 */

public class BindCardResponse {

    public int code;
    public String msg;
}
