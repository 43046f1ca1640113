/*
 * Each call makes its own SimpleDateFormat, so no formatter instance is ever shared between
 * threads.
 */
package com.lanlarel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's timestamps ("2024-03-09 14:05:00") and writes them for the rows ("09-03-2024 02:05 PM").
 */
public class DateUtils {

    public static Date parseDate(String timestamp) throws ParseException {
        // Parses in the device's default time zone; text that does not start in this pattern
        // throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(timestamp);
    }

    public static String formatDate(Date date) {
        // hh with aa gives a twelve-hour clock, so 00:30 becomes 12:30 AM.
        return new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH).format(date);
    }
}
