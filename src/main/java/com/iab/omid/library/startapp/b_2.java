package com.iab.omid.library.startapp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and splits times in the default time zone.
 */
public final class b_2 {

    /** The time as Tableau reads it, e.g. "2026-12-18 09:30:05". */
    public static String a(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** The time in ISO 8601 with its offset, e.g. "2026-12-18T09:30:05.123+0100". */
    public static String b(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(time));
    }

    public static com.startapp.networkTest.utils.a.a c(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        com.startapp.networkTest.utils.a.a parts = new com.startapp.networkTest.utils.a.a();
        parts.a = calendar.get(Calendar.YEAR);
        parts.b = calendar.get(Calendar.MONTH) + 1;
        parts.c = calendar.get(Calendar.DAY_OF_MONTH);
        parts.d = calendar.get(Calendar.HOUR_OF_DAY);
        parts.e = calendar.get(Calendar.MINUTE);
        parts.f = calendar.get(Calendar.SECOND);
        parts.g = calendar.get(Calendar.MILLISECOND);
        return parts;
    }
}
