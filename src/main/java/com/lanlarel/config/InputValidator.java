package com.lanlarel.config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks of typed input, through InputValidator.Companion (the reports' date fields).
 */
public class InputValidator {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        /** Whether the text is a date in AppConfig.DATE_FORMAT. */
        public boolean isValidDate(String date) {
            SimpleDateFormat format = new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH);
            format.setLenient(false);
            try {
                format.parse(date);
                return true;
            } catch (ParseException e) {
                return false;
            }
        }
    }
}
