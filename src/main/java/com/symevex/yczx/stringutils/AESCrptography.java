/*
 * Encrypts a string with AES/CBC/PKCS5Padding under a fixed key, puts the random 16-byte IV in
 * front of the ciphertext and returns URL-safe Base64 without padding or line breaks.
 */
package com.symevex.yczx.stringutils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the sn query value of the h5 pages: AES/CBC with a random IV in front, URL-safe Base64.
 */
public class AESCrptography {
    public static final byte[] KEY = "yczx.sn.aes.key1".getBytes();

    public static String encryt(String content) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV per call, so encrypting the same text twice gives different strings.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(content.getBytes("UTF-8"));
        // For example, 5 bytes of UTF-8 pad to 16 bytes of ciphertext, giving 32 bytes in all and
        // 43 Base64 characters.
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
