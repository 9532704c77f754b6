package common;

import android.util.Log;

/** Stack trace text for logstats' messages. */
public final class StackTraces {
    public static String format(Throwable throwable) {
        // Gives an empty string for null, and for any chain holding an UnknownHostException.
        return Log.getStackTraceString(throwable);
    }
}
