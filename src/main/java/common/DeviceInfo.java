/*
 * Gathers device, carrier, screen and app facts into final fields when constructed; obtain
 * replaces the shared instance on each call and getInstance returns the latest one, or null before
 * any obtain. saveValue writes into the preference file that device.DeviceInfo.getValue checks
 * first, so a saved key overrides the manifest meta-data.
 */
package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.youdao.logstats.util.DeviceIdUtil;

/** Device, carrier and app data that logstats sends with each batch (read when obtained). */
public final class DeviceInfo {
    private static DeviceInfo instance;

    public final Context context;
    public final ConnectivityManager connectivityManager;
    public final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    public final String manufacturer = Build.MANUFACTURER;
    public final String model = Build.MODEL;
    public final String osVersion = Build.VERSION.RELEASE;
    public final String mid = Build.VERSION.RELEASE;
    public final String androidId;
    public final String operator;
    public final String isoCountry;
    public final String carrierName;
    public final String appVersion;
    public final String packageName;
    public final String screen;
    public final String deviceId;

    private DeviceInfo(Context context) {
        // Holds the application context, so the static instance does not keep an activity alive.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager all three carrier fields stay null.
        operator = telephony == null ? null : telephony.getNetworkOperator();
        isoCountry = telephony == null ? null : telephony.getNetworkCountryIso();
        carrierName = telephony == null ? null : telephony.getNetworkOperatorName();
        androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        packageName = this.context.getPackageName();
        String version = null;
        try {
            // A failed package lookup leaves appVersion null instead of failing construction.
            version = this.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            // no version
        }
        appVersion = version;
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // Pixel size as text, e.g. 1080x2340.
        screen = metrics.widthPixels + "x" + metrics.heightPixels;
        deviceId = DeviceIdUtil.getDeviceId(this.context);
    }

    public static synchronized DeviceInfo obtain(Context context) {
        // Builds a fresh snapshot on every call, so values are read again each time.
        instance = new DeviceInfo(context);
        return instance;
    }

    /** The last obtained one. */
    public static synchronized DeviceInfo getInstance() {
        return instance;
    }

    /** Keeps a value that device.DeviceInfo.getValue answers later. */
    public void saveValue(String key, String value) {
        // apply writes to disk in the background, but the shared in-memory preferences already
        // hold the value for a getValue that follows.
        context.getSharedPreferences(device.DeviceInfo.PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
