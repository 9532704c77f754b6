/*
 * Resolves logstats settings by key: a string saved in the "com_youdao_logstats" preferences wins,
 * else the app's manifest meta-data, else null. One lazily made instance serves the process.
 */
package device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** logstats' settings (YDSTATS_*): a value saved by common.DeviceInfo, else the manifest meta-data. */
public final class DeviceInfo {
    public static final String PREFS = "com_youdao_logstats";
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance; later contexts are ignored.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public String getValue(String key) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        if (saved != null) {
            return saved;
        }
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            // Meta-data of any type comes back as its text, e.g. an integer 5 as "5".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives null, the same as a missing key.
            return null;
        }
    }
}
