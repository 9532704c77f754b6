package com.youdao.logstats.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Today's date as kept in failedLog.logRetryDate (yyyy-MM-dd, compared as text). */
public final class DateFormatter {
    public static String currentDate() {
        // Locale.US keeps ASCII digits on every device, and the zero-padded yyyy-MM-dd sorts as
        // text in date order. A new formatter each call avoids sharing SimpleDateFormat, which is
        // not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
