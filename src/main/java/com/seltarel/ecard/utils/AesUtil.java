package com.seltarel.ecard.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of server-supplied values (the stored public key, the saved password). The data
 * is Base64 text of AES/ECB/PKCS5Padding ciphertext; the 128-bit AES key is the MD5 digest of the
 * UTF-8 bytes of the given key string, so any key string yields a valid key.
 */
public class AesUtil {

    private static final String DEFAULT_KEY = "AES_KEY_PLACEHOLDER";

    /**
     * Encryption and decryption must use this same transformation and the same key derivation to
     * round-trip.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Decrypts with the built-in default key, e.g. the password saved with the user.
     */
    public static String decryptDefault(String data) throws Exception {
        return decryptAes(data, DEFAULT_KEY);
    }

    /**
     * Encrypts with the built-in default key, the reverse of decryptDefault.
     */
    public static String encryptDefault(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, createKey(DEFAULT_KEY));
        // NO_WRAP gives one line with no newlines, and the DEFAULT decode in decryptAes accepts
        // it.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Returns the UTF-8 text of the decrypted data; invalid Base64, a wrong key or bad padding
     * throws.
     */
    public static String decryptAes(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, createKey(key));
        // Base64 decoding comes first; the cipher then removes the PKCS5 padding.
        byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }

    private static SecretKeySpec createKey(String key) throws Exception {
        // MD5 always gives 16 bytes, so the key is always AES-128.
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }
}
