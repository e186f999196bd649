package com.lornetec.live800lib.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signing values of the connect request. All of them are hex digests of the app key, the user
 * id and one timestamp; the signature also covers the nonce and the app secret.
 */
public class SignUtil {

    public static String createNonce(String appKey, String uid, long timestamp) {
        return digest("MD5", appKey + uid + timestamp);
    }

    public static String createSignature(String nonce, String appKey, String uid, String appSecret, long timestamp) {
        return digest("SHA-1", nonce + appKey + uid + appSecret + timestamp);
    }

    public static String createV1(String appKey, String uid, long timestamp) {
        return digest("MD5", appKey + ":" + uid + ":" + timestamp);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
