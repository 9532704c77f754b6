package com.youdao.logstats.util;

/** The retry date stamped on a failed upload. */
public final class TimeUtil {
    public static String now() {
        // Local date, no time, so all retries on the same day carry the same stamp.
        return DateFormatter.currentDate();
    }
}
