package com.dratetia.support.clutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Parses the date with the pattern, in the default time zone. A null or unparseable date
     * gives the current time.
     */
    public static long getFormat(String date, String pattern) {
        if (date != null) {
            try {
                // A new formatter each call, since SimpleDateFormat is not thread-safe; an invalid
                // pattern throws IllegalArgumentException out of here.
                Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
                if (parsed != null) {
                    return parsed.getTime();
                }
            } catch (ParseException e) {
                L.w("getFormat: " + e.getMessage());
            }
        }
        return System.currentTimeMillis();
    }
}
