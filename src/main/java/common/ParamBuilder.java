/*
 * Gathers string key/value pairs into a public map through put, and keeps the context and
 * TelephonyManager for callers that fill it.
 */
package common;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;

/** Collects the device parameters of a logstats batch. */
public final class ParamBuilder {
    public final Context context;
    public final TelephonyManager telephonyManager;
    public HashMap params = new HashMap();

    public ParamBuilder(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void put(String key, String value) {
        // A repeated key overwrites the earlier value.
        params.put(key, value);
    }
}
