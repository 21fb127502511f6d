/*
 * Response with a code, a message and a payload holding a public key string.
 */
package cn.galdeza.b2c.struct.card;

/**
 * 获取公钥响应实体
 */

public class CardPublicPwdResponse {

    public int code;
    public String msg;
    public Data response;


    public static class Data {

        public String publicKey;


    }
}
