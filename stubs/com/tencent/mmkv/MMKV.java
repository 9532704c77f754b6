// Stand-in for MMKV (com.tencent:mmkv): its native library is Android-only, so values are kept in
// SharedPreferences. Only the members the app calls; values persist as with MMKV.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static SharedPreferences prefs;
    private static MMKV defaultInstance;

    public static String initialize(Context context) {
        synchronized (MMKV.class) {
            prefs = context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
        }
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        synchronized (MMKV.class) {
            if (prefs == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
            if (defaultInstance == null) defaultInstance = new MMKV();
            return defaultInstance;
        }
    }

    // MMKV stores values without their type; a value of another type reads as the default.
    private <T> T read(String key, Class<T> type, T defValue) {
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public boolean containsKey(String key) { return prefs.contains(key); }
    public boolean decodeBool(String key) { return read(key, Boolean.class, false); }
    public void removeValueForKey(String key) { prefs.edit().remove(key).apply(); }

    public String getString(String key, String defValue) { return read(key, String.class, defValue); }
    public int getInt(String key, int defValue) { return read(key, Integer.class, defValue); }
    public long getLong(String key, long defValue) { return read(key, Long.class, defValue); }
    public boolean getBoolean(String key, boolean defValue) { return read(key, Boolean.class, defValue); }

    public SharedPreferences.Editor putString(String key, String value) { return done(prefs.edit().putString(key, value)); }
    public SharedPreferences.Editor putInt(String key, int value) { return done(prefs.edit().putInt(key, value)); }
    public SharedPreferences.Editor putLong(String key, long value) { return done(prefs.edit().putLong(key, value)); }
    public SharedPreferences.Editor putBoolean(String key, boolean value) { return done(prefs.edit().putBoolean(key, value)); }

    /**
     * The editor returned by the put methods has already been applied, so further puts on it are
     * stored only after another apply(). In MMKV the put methods return the MMKV itself, and each
     * put is written at once.
     */
    private static SharedPreferences.Editor done(SharedPreferences.Editor editor) {
        editor.apply();
        return editor;
    }
}
