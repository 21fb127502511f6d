/*
 * Encrypts a password with a Base64 X.509 RSA public key and returns Base64 ciphertext.
 */
package cn.galdeza.b2c.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务器下发的 RSA 公钥加密密码
 */
public class PasswordEncryptor {

    /**
     * @param publicKey Base64 编码的 X.509 公钥
     * @param password  明文
     * @return Base64 编码的密文，失败时为 null
     */
    public static String encrypt(String publicKey, String password) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            // With PKCS#1 v1.5 padding the plaintext can be at most the key length in bytes minus
            // 11; a longer password makes doFinal throw, and the result is null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
