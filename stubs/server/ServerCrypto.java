// Stand-in for the e-card backend, feeds and pages: the server's side of the app's key hand-out, request signature and password encryption.
package server;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Mirrors com.seltarel.ecard.utils.AesUtil, RSAUtils, RequestUtils.encryptParams and
 * CommonUtils.encryptPassword with java.util.Base64 (the app's classes use android.util.Base64).
 * One RSA key pair per JVM, so a key the client fetched earlier keeps verifying.
 */
public class ServerCrypto {

    /** The key literal RequestUtils passes to AesUtil.decryptAes; also AesUtil's default key. */
    public static final String AES_KEY = "AES_KEY_PLACEHOLDER";

    private static KeyPair keyPair;

    static synchronized KeyPair keyPair() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    /** AES/ECB/PKCS5Padding, key = MD5 of the UTF-8 key string, Base64 text: what AesUtil.decryptAes undoes. */
    public static String encryptAes(String text, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of signatrue/getPublicKey's publicKeyStr: the X.509 key in Base64, AES-encrypted. */
    public static String encryptedPublicKey() {
        String key = Base64.getEncoder().encodeToString(keyPair().getPublic().getEncoded());
        return encryptAes(key, AES_KEY);
    }

    /** Login reply's user.pwd, as AesUtil.decryptDefault reads it. */
    public static String encryptDefault(String password) {
        return encryptAes(password, AES_KEY);
    }

    /** Undoes CommonUtils.encryptPassword: Base64 of RSA/ECB/PKCS1Padding over the UTF-8 password. */
    public static String decryptPassword(String value) throws Exception {
        String text = value.replaceAll("\\s", "");
        if (text.contains("%")) {
            text = URLDecoder.decode(text, "UTF-8");
        }
        return new String(rsaDecrypt(Base64.getMimeDecoder().decode(text)), "UTF-8");
    }

    /**
     * Checks RequestUtils.encryptParams: the form value is URL-encoded once more, then Base64
     * (wrapped), then RSA over md5 of the sorted "k=v&k=v" of every other field.
     */
    public static boolean verifySignature(Map<String, String> fields) {
        try {
            String signature = URLDecoder.decode(fields.get("signature"), "UTF-8").replaceAll("\\s", "");
            String md5 = new String(rsaDecrypt(Base64.getMimeDecoder().decode(signature)), "UTF-8");
            return md5.equals(md5(paramString(fields)));
        } catch (Exception e) {
            return false;
        }
    }

    /** RequestUtils.buildParamString over the fields without "signature". */
    static String paramString(Map<String, String> fields) {
        List<String> keys = new ArrayList<>(fields.keySet());
        keys.remove("signature");
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                builder.append('&');
            }
            builder.append(keys.get(i)).append('=').append(fields.get(keys.get(i)));
        }
        return builder.toString();
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rsaDecrypt(byte[] data) throws Exception {
        PrivateKey key = keyPair().getPrivate();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
