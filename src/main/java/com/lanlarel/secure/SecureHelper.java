package com.lanlarel.secure;

import android.app.Activity;
import android.util.Base64;

import com.lanlarel.appsession.AppSession;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Signs a secure payment for this device and session: the time stamp, a fresh salt, and the SHA-256 of the
 * session's token, the device id, the time stamp and the salt.
 */
public class SecureHelper {

    public static void authenticate(Activity activity, SecureCallback callback) {
        AppSession session = new AppSession(activity);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String salt = UUID.randomUUID().toString();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (session.getToken() + session.getDeviceId() + timeStamp + salt).getBytes(StandardCharsets.UTF_8));
            callback.onSecureResult(timeStamp, salt, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
