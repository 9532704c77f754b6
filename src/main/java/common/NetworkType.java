/*
 * Collapses ConnectivityManager connection types into four groups, each carrying the integer code
 * that is sent instead of the enum.
 */
package common;

import android.net.ConnectivityManager;

/** Connection type sent by logstats as "ct", from a ConnectivityManager.TYPE_* value. */
public enum NetworkType {
    /**
     * The explicit code keeps each value fixed even if the constants are reordered.
     */
    UNKNOWN(0), ETHERNET(1), WIFI(2), MOBILE(3);

    public final int code;

    NetworkType(int code) {
        this.code = code;
    }

    public static NetworkType fromType(int type) {
        // All mobile variants (MMS, SUPL, DUN, HIPRI) count as MOBILE; any other value, e.g.
        // TYPE_BLUETOOTH or -1, falls to UNKNOWN.
        switch (type) {
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return MOBILE;
            default:
                return UNKNOWN;
        }
    }
}
