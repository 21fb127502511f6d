/*
 * Holds the signing key string as a public static field that can be reassigned.
 */
package cn.galdeza.b2c.config;

public class AppKeys {
    //签名密钥
    public static String signKey = "YOUR_SIGN_KEY";
}
