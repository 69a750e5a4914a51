package com.seltarel.ecard.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key, used for the request signature and passwords.
 */
public class RSAUtils {

    /**
     * The key string is the Base64 text of an X.509 (SubjectPublicKeyInfo) encoded RSA public
     * key; line breaks in it are ignored.
     */
    public static PublicKey loadPublicKeyByStr(String publicKeyStr) throws Exception {
        // Malformed Base64 throws IllegalArgumentException here, before any key parsing.
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        // Bytes that are not an RSA SubjectPublicKeyInfo make this throw InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePublic(keySpec);
    }

    /**
     * RSA/ECB/PKCS1Padding, so the data must be at most the key size in bytes minus 11, and the
     * output differs on every call.
     */
    public static byte[] encrypt(PublicKey publicKey, byte[] data) throws Exception {
        // A new Cipher is made on each call, so calls share no cipher state. With a 2048-bit key,
        // data may be at most 256 - 11 = 245 bytes; longer data makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
