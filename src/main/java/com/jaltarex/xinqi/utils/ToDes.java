package com.jaltarex.xinqi.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * description：DES (DES/ECB/PKCS5Padding) encryption, result as Base64 text
 */
public class ToDes {

    /**
     * description：encrypt
     *
     * @param key  key, its first 8 UTF-8 bytes
     * @param data plain data
     * @return：Base64 (NO_WRAP) cipher text, null on failure
     */
    public static String encode(String key, byte[] data) {
        try {
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
