package com.lanlarel.secure;

/**
 * Receives what SecureHelper.authenticate makes for a secure payment: the signed data (its time stamp), the salt
 * and the signature.
 */
public interface SecureCallback {
    void onSecureResult(String secureData, String secureSalt, String secureSign);
}
