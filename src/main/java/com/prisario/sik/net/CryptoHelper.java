/*
 * Encrypts, decrypts and signs UTF-8 text for the API. encrypt and decrypt both go through cipher,
 * which builds a fresh Cipher on every call, keyed with md5 of the pass. The same pass therefore
 * gives the same 16-byte key on both sides, and sign reuses md5 for its digest.
 */
package com.prisario.sik.net;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The API's encryption: AES (ECB, PKCS5 padding) with the MD5 of the pass as key, in Base64; the
 * signature is the lower-case hex MD5 of the text.
 */
public class CryptoHelper {

    public String sign(String data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(data)) {
            // Masking with 0xff keeps each byte in 0..255, so a byte of -1 prints as "ff" and the
            // 16 digest bytes give 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public String encrypt(String plaintext, String password) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, password).doFinal(plaintext.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 on one line; decrypt reads with DEFAULT, which also accepts
        // wrapped input.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public String decrypt(String ciphertext, String password) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(ciphertext, Base64.DEFAULT));
        return new String(bytes, "UTF-8");
    }

    private static Cipher cipher(int mode, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5(password), "AES"));
        return cipher;
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
    }
}
