/*
 * Uses the same AES/CBC/PKCS5 Base64 scheme as AESUtil, but with its own default password and IV.
 * Because the IV is fixed per class, text encrypted by AESUtil decrypts here with its first 16
 * bytes wrong, even under the same password. AESUtilCodeSmurfs uses the same constants as this
 * class, so the two read each other's output. main runs one round trip with KEY and prints both
 * the ciphertext and the recovered text.
 */
package com.bradetro.frame.moudle.http;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtilCode {

    private static final String AES = "AES";
    private static final String ENCODE = "UTF-8";

    /**
     * Default password for the one-argument encryptBase64 and for main.
     */
    public static final String KEY = "YOUR_AES_KEY_002";


    private static final int KEY_SIZE = 16;

    /**
     * default IV.
     */
    private static final String IV = "Prometheusisland";

    public static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    public static String encryptBase64(String content) throws Exception {
        return encryptBase64(content, KEY);
    }

    public static String encryptBase64(String content, String pwd) throws Exception {

        byte[] byteContent = content.getBytes(ENCODE);
        Cipher cipher;

        // 密钥补零或截断到 KEY_SIZE 字节
        byte[] enCodeFormat = new byte[KEY_SIZE];
        byte[] temp = pwd.getBytes(ENCODE);
        // Copies at most 16 password bytes and zero-fills the rest, which gives the fixed 128-bit
        // key.
        for (int i = 0; i < KEY_SIZE; i++) {
            if (i < temp.length) {
                enCodeFormat[i] = temp[i];
            } else {
                enCodeFormat[i] = 0x00;
            }
        }

        SecretKeySpec key = new SecretKeySpec(enCodeFormat, AES);

        cipher = Cipher.getInstance(CIPHER_ALGORITHM);// 创建密码器
        // The IV never changes, so the same text and password always give the same Base64 output.
        IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes(ENCODE));
        // 初始化加密
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

        byte[] result = cipher.doFinal(byteContent);// 加密
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }


    public static String decryptBase64(String content, String pwd) throws Exception {

        Cipher cipher;

        // 密钥补零或截断到 KEY_SIZE 字节
        byte[] enCodeFormat = new byte[KEY_SIZE];
        byte[] temp = pwd.getBytes(ENCODE);
        for (int i = 0; i < KEY_SIZE; i++) {
            if (i < temp.length) {
                enCodeFormat[i] = temp[i];
            } else {
                enCodeFormat[i] = 0x00;
            }
        }

        SecretKeySpec key = new SecretKeySpec(enCodeFormat, AES);

        cipher = Cipher.getInstance(CIPHER_ALGORITHM);// 创建密码器
        IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes(ENCODE));
        // 初始化解密
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

        // Base64.decode rejects malformed input with IllegalArgumentException before decryption
        // starts.
        byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));// 解密
        return new String(result, Charset.forName(ENCODE));
    }

    public static void main(String[] args) throws Exception {
        // The 21-digit input pads to 32 bytes, so the printed ciphertext is 44 Base64 characters.
        String encryptBase64 = encryptBase64("149431535700000000000",KEY);
        System.out.println(encryptBase64);
        System.out.println(decryptBase64(encryptBase64,KEY));

    }

}
