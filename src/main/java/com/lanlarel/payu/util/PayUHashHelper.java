package com.lanlarel.payu.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * PayU's hashes, as its documentation gives them: the SHA-512 of the hash string followed by the salt, or, for a
 * lookup hash, the HMAC-SHA1 of the hash string under the given key; both in lowercase hex. "" when it can't be
 * made (an empty key).
 */
public class PayUHashHelper {

    public static String calculateHash(String data, String salt, String lookupKey) {
        try {
            byte[] digest;
            if (lookupKey != null) {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(lookupKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            } else {
                digest = MessageDigest.getInstance("SHA-512").digest((data + salt).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
