package com.lanlarel.utilities;

import java.util.regex.Pattern;

/**
 * Format checks of identity numbers typed on the KYC screens.
 */
public class ValidationUtils {

    /** Twelve digits, the first not 0 or 1. */
    private static final Pattern AADHAAR = Pattern.compile("[2-9][0-9]{11}");
    /** Five letters, four digits, a letter. */
    private static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");

    public static boolean isValidAadhaar(String aadhaar) {
        return AADHAAR.matcher(aadhaar).matches();
    }

    public static boolean isValidPan(String pan) {
        return PAN.matcher(pan).matches();
    }
}
