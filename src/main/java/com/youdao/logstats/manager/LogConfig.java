/*
 * Settings for the log statistics component, filled with fixed defaults, with vendor and app key
 * read from DeviceInfo. The defaults are a 10000 timeout, a 30000 upload interval, a 60000 expiry,
 * 50 as the log count limit and 10 as the retry limit. dbName is the database LogDbHelper opens,
 * and maxRetryTimes bounds FailedLogStore's retry query.
 */
package com.youdao.logstats.manager;

import android.content.Context;

import device.DeviceInfo;

import model.ServerConfig;

import java.util.HashMap;

public final class LogConfig {

    public final Context appContext;
    public final int timeoutMillis;
    public int uploadIntervalMillis;
    public final int expireMillis;
    public int maxLogCount;
    public final int maxRetryTimes;
    public final String dbName;
    public final HashMap servers;
    public String vendor;
    public String appKey;
    public String label;

    public LogConfig(Context context) {
        super();
        // getApplicationContext is called before the check, so a null context throws
        // NullPointerException; the check catches only a null application context.
        this.appContext = context.getApplicationContext();
        Context appContext = this.appContext;
        if (appContext == null) {
            throw new IllegalStateException("context can not be null");
        }
        this.timeoutMillis = 10000;
        this.uploadIntervalMillis = 30000;
        this.expireMillis = 60000;
        this.maxLogCount = 50;
        this.maxRetryTimes = 10;
        this.dbName = "com_youdao_logstats.db";
        this.servers = new HashMap();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        this.vendor = deviceInfo.getValue("YDSTATS_VENDOR");
        this.appKey = deviceInfo.getValue("YDSTATS_APP_KEY");
        // The servers map starts with one default ServerConfig under a fixed key.
        servers.put("com.youdao.logstats.default_server", new ServerConfig());
    }
}
