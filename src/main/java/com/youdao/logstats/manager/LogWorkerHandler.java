/*
 * Runs on a worker looper and drives the log pipeline by message code. Code 2 stores one log row
 * tagged with its server's JSON, then triggers or schedules a flush. Code 1 drains all rows in one
 * transaction, groups them by server, builds device and user parameters, and hands each batch to
 * an UploadTask. Code 3 resubmits failed records every 30 seconds while any remain, and code 5
 * cancels pending flushes and retries before a ShutdownTask runs. Codes 8 and 9 set or reset the
 * stored user id and name, and state is shared with LogTracker and UploadTask through its counter,
 * connectivity flags, handler queue and lock.
 */
package com.youdao.logstats.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youdao.logstats.db.LogDbHelper;
import com.youdao.logstats.db.LogDbContext;
import com.youdao.logstats.util.JsonUtil;
import com.youdao.logstats.util.LogUtil;

import common.DeviceInfo;
import common.NetworkType;
import common.ParamBuilder;
import model.LogRecord;
import model.ServerConfig;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public final class LogWorkerHandler extends Handler {
    /**
     * Tracker whose database, counter, flags, handlers and executor the cases for 1, 2, 3 and 5
     * read or change.
     */
    public final LogTracker manager;

    /**
     * Binds handling to the given looper, so messages are processed one at a time on that looper's
     * thread.
     */
    public LogWorkerHandler(LogTracker logTracker, Looper looper) {
        super(looper);
        this.manager = logTracker;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        // Codes other than 1, 2, 3, 5, 8 and 9 fall to the default branch and are ignored.
        switch (msg.what) {
            case 1: {
                LogTracker logTracker = this.manager;
                // Without a connection nothing is read or deleted, so stored rows stay in the
                // table until a later flush.
                if (!logTracker.connected) {
                    LogUtil.logDebug("p", "network is not available");
                    return;
                }
                // Resets the count that case 2 compares with maxLogCount, since the whole table is
                // about to be drained.
                logTracker.counter.set(0);
                // Message 4 goes to the tracker's sender handler at the start of each flush that
                // finds a connection.
                logTracker.sender.sendEmptyMessage(4);
                // Drops any queued flush because this run reads the whole table; the next stored
                // row schedules a new one.
                logTracker.logHandler.removeMessages(1);
                LogDbContext logStore = logTracker.eventDb;
                // Read all stored logs grouped by server and delete them within one transaction
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = null;
                try {
                    database = LogDbHelper.getInstance(logStore.context).getWritableDatabase();
                    database.beginTransaction();
                    Cursor cursor = database.rawQuery("select * from log", new String[0]);
                    // With an empty table lastId stays 0, so the delete only matches ids of 0 or
                    // less.
                    int lastId = 0;
                    try {
                        while (cursor.moveToNext()) {
                            // The id of the last row read becomes the upper bound of the delete;
                            // reading ids 5, 6, 7 deletes _id <= 7.
                            lastId = cursor.getInt(cursor.getColumnIndex("_id"));
                            String logServer = cursor.getString(cursor.getColumnIndex("logServer"));
                            // Rows are grouped by their logServer text, which holds the server
                            // config JSON written by case 2, so rows with identical JSON share one
                            // batch.
                            if (!hashMap.containsKey(logServer)) {
                                hashMap.put(logServer, new ArrayList());
                            }
                            ((List) hashMap.get(logServer)).add(cursor.getString(cursor.getColumnIndex("logContent")));
                        }
                    } finally {
                        cursor.close();
                    }
                    // The delete shares the read's transaction, so it only sticks once
                    // setTransactionSuccessful is reached; an exception before that skips the call
                    // and endTransaction rolls the delete back.
                    database.delete("log", "_id <= ?", new String[]{String.valueOf(lastId)});
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Guarded because getWritableDatabase can throw before beginTransaction,
                    // leaving database null or outside a transaction.
                    if (database != null && database.inTransaction()) {
                        database.endTransaction();
                    }
                }
                // Groups are visited in HashMap order, so the upload order across servers is
                // unspecified.
                for (String server : (Set<String>) hashMap.keySet()) {
                    int size = ((List) hashMap.get(server)).size();
                    if (size > 0) {
                        // Contents are joined with commas inside brackets, so each stored
                        // logContent must itself be a JSON value; rows a, b, c become [a,b,c].
                        StringBuilder sb = new StringBuilder("[");
                        for (int i = 0; i < size; i++) {
                            sb.append((String) ((List) hashMap.get(server)).get(i));
                            if (i != size - 1) {
                                sb.append(",");
                            }
                        }
                        sb.append("]");
                        Object parsed;
                        try {
                            // Turns the grouping key back into a ServerConfig; a parse failure
                            // leaves the record's server null, and UploadTask logs an error and
                            // returns when the record's getServer() yields null.
                            parsed = new Gson().fromJson(server, ServerConfig.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            parsed = null;
                        }
                        ServerConfig serverConfig = (ServerConfig) parsed;
                        String batch = sb.toString();
                        LogUtil.logDebug("p", "  logContent: " + batch + "  logSize: " + size);
                        // The record carries the parsed server, the bracketed batch and the number
                        // of rows joined into it.
                        LogRecord logRecord = new LogRecord();
                        logRecord.server = serverConfig;
                        logRecord.log = batch;
                        logRecord.count = size;
                        // Holds manufacturer, model and OS version in that order for the dn value.
                        String[] nameParts = new String[3];
                        StatsManager statsManager = LogTracker.config;
                        LogConfig resolved = statsManager.config;
                        ParamBuilder paramBuilder = new ParamBuilder(resolved.appContext);
                        // A new map is assigned to the builder for each batch, and that same map
                        // is later read back as sdkParams.
                        paramBuilder.params = new HashMap<>();
                        paramBuilder.put("q", null);
                        DeviceInfo deviceInfo = DeviceInfo.obtain(paramBuilder.context);
                        paramBuilder.put("nsv", deviceInfo.sdkVersion);
                        nameParts[0] = deviceInfo.manufacturer;
                        nameParts[1] = deviceInfo.model;
                        nameParts[2] = deviceInfo.osVersion;
                        StringBuilder deviceName = new StringBuilder();
                        // The first two parts are each followed by a comma and the third is
                        // appended last, giving maker,model,version.
                        for (int i = 0; i < 2; i++) {
                            deviceName.append(nameParts[i]);
                            deviceName.append(",");
                        }
                        paramBuilder.put("dn", deviceName.append(nameParts[2]).toString());
                        paramBuilder.put("auid", deviceInfo.androidId);
                        // The Z pattern gives the default zone's offset, e.g. +0800 for a zone
                        // eight hours ahead of UTC.
                        DateFormat zoneFormat = new SimpleDateFormat("Z");
                        zoneFormat.setTimeZone(TimeZone.getDefault());
                        paramBuilder.put("z", zoneFormat.format(new Date()));
                        Context context = deviceInfo.context;
                        int orientation = context.getResources().getConfiguration().orientation;
                        // Configuration orientation 1 (portrait), 2 (landscape) and 3 (square) map
                        // to p, l and s; any other value keeps u.
                        String orientationCode = "u";
                        if (orientation == 1) {
                            orientationCode = "p";
                        } else if (orientation == 2) {
                            orientationCode = "l";
                        } else if (orientation == 3) {
                            orientationCode = "s";
                        }
                        paramBuilder.put("o", orientationCode);
                        paramBuilder.put("sc_a", "" + context.getResources().getDisplayMetrics().density);
                        String operator = deviceInfo.operator;
                        // The operator string is split after its first three characters: 31026
                        // gives mcc 310 and mnc 26, a shorter string gives all of it as mcc and an
                        // empty mnc, and null gives empty strings for both.
                        paramBuilder.put("mcc", operator == null ? "" : operator.substring(0, Math.min(3, operator.length())));
                        paramBuilder.put("mnc", operator == null ? "" : operator.substring(Math.min(3, operator.length())));
                        paramBuilder.put("iso", deviceInfo.isoCountry);
                        int permission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
                        ConnectivityManager connectivityManager = deviceInfo.connectivityManager;
                        int networkType;
                        NetworkInfo activeNetwork;
                        // Result 0 is PERMISSION_GRANTED; without it, or with no active network,
                        // the type falls back to -1 before NetworkType.fromType maps it to a code.
                        if (permission == 0 && (activeNetwork = connectivityManager.getActiveNetworkInfo()) != null) {
                            networkType = activeNetwork.getType();
                        } else {
                            networkType = -1;
                        }
                        paramBuilder.put("ct", Integer.toString(NetworkType.fromType(networkType).code));
                        int subtype;
                        // The subtype is only sent when the active network maps to
                        // NetworkType.MOBILE; without the permission or on other types dct is -1.
                        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                            if (NetworkType.fromType(network != null ? network.getType() : -1) == NetworkType.MOBILE) {
                                subtype = network.getSubtype();
                            } else {
                                subtype = -1;
                            }
                        } else {
                            subtype = -1;
                        }
                        paramBuilder.put("dct", String.valueOf(subtype));
                        paramBuilder.put("app_version", deviceInfo.appVersion);
                        paramBuilder.put("pkn", deviceInfo.packageName);
                        paramBuilder.put("mid", deviceInfo.mid);
                        paramBuilder.put("screen", deviceInfo.screen);
                        TelephonyManager telephonyManager = paramBuilder.telephonyManager;
                        // Cell position: GSM for mnc 00/01, CDMA otherwise
                        try {
                            String networkOperator = telephonyManager.getNetworkOperator();
                            // Phone type 2 is PHONE_TYPE_CDMA and SIM state 5 is SIM_STATE_READY;
                            // in that case the SIM operator replaces the network operator.
                            if (telephonyManager.getPhoneType() == 2 && telephonyManager.getSimState() == 5) {
                                networkOperator = telephonyManager.getSimOperator();
                            }
                            String mnc;
                            if (networkOperator == null) {
                                mnc = "";
                            } else {
                                // Keeps only the part after the first three characters, the same
                                // split used for the mnc parameter.
                                mnc = networkOperator.substring(Math.min(3, networkOperator.length()));
                            }
                            if (!"00".equalsIgnoreCase(mnc) && !"01".equalsIgnoreCase(mnc)) {
                                // getCellLocation is called again for the cast, so the null check
                                // guards against a result that differs from the one tested.
                                if (telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
                                    CdmaCellLocation cellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                                    if (cellLocation != null) {
                                        int networkId = cellLocation.getNetworkId();
                                        // Integer division by 16: a base station id of 1234 sends
                                        // cid 77.
                                        int baseStation = cellLocation.getBaseStationId() / 16;
                                        paramBuilder.put("lac", String.valueOf(networkId));
                                        paramBuilder.put("cid", String.valueOf(baseStation));
                                    }
                                }
                            } else if (telephonyManager.getCellLocation() instanceof GsmCellLocation) {
                                GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                                if (cellLocation != null) {
                                    int lac = cellLocation.getLac();
                                    int cid = cellLocation.getCid();
                                    paramBuilder.put("lac", String.valueOf(lac));
                                    paramBuilder.put("cid", String.valueOf(cid));
                                }
                            }
                        } catch (Exception e) {
                            // position is optional; failures are ignored
                        }
                        String imei;
                        try {
                            // A SecurityException from getDeviceId, raised when the phone-state
                            // permission is missing, yields an empty imei instead of aborting the
                            // batch.
                            TelephonyManager phoneService = (TelephonyManager) context.getSystemService("phone");
                            if (phoneService != null) {
                                imei = phoneService.getDeviceId();
                            } else {
                                imei = "";
                            }
                        } catch (SecurityException e) {
                            imei = "";
                        }
                        paramBuilder.put("imei", imei);
                        paramBuilder.put("device_id", deviceInfo.deviceId);
                        // The builder's map is extended with app and user values and becomes the
                        // record's sdkParams.
                        HashMap sdkParams = paramBuilder.params;
                        sdkParams.put("appKey", resolved.appKey);
                        sdkParams.put("vendor", resolved.vendor);
                        sdkParams.put("first_vendor", resolved.label);
                        // username is taken from statsManager.appVersion and userid from
                        // statsManager.channel, the fields that messages 8 and 9 write.
                        sdkParams.put("username", statsManager.appVersion);
                        sdkParams.put("userid", statsManager.channel);
                        String ip = "unknown";
                        Context appContext = resolved.appContext;
                        NetworkInfo connection = ((ConnectivityManager) appContext.getSystemService("connectivity"))
                                .getActiveNetworkInfo();
                        // Type 1 is TYPE_WIFI; on a connected Wi-Fi network the address comes from
                        // WifiManager, otherwise from the network interfaces.
                        if (connection != null && connection.isConnected() && connection.getType() == 1) {
                            int ipAddress = ((WifiManager) appContext.getApplicationContext().getSystemService("wifi"))
                                    .getConnectionInfo().getIpAddress();
                            // The Wi-Fi address int holds the first octet in its low byte, so
                            // bytes are read from low to high: 0x0101A8C0 becomes 192.168.1.1.
                            ip = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff)
                                    + "." + (ipAddress >> 24 & 0xff);
                        } else {
                            try {
                                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                                // Each non-loopback address overwrites ip, so the last one
                                // enumerated is sent, possibly IPv6; with none found ip stays
                                // unknown.
                                while (interfaces.hasMoreElements()) {
                                    Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                                    while (addresses.hasMoreElements()) {
                                        InetAddress address = addresses.nextElement();
                                        if (!address.isLoopbackAddress()) {
                                            ip = address.getHostAddress();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        sdkParams.put("ip", ip);
                        logRecord.sdkParams = sdkParams;
                        // Each server's batch is uploaded as its own task on the shared executor;
                        // the rows are already deleted here, so a failed upload is kept only
                        // through UploadTask's failed-log path.
                        LogTracker.shared.execute(new UploadTask(logTracker, logRecord));
                    }
                }
                return;
            }
            case 2: {
                LogTracker logTracker = this.manager;
                String log = msg.getData().getString("log");
                // The server name from the message is looked up in the configured servers and its
                // ServerConfig serialised to JSON, which becomes the logServer key that case 1
                // groups by.
                String server = JsonUtil.toJson(ServerConfig.class,
                        LogTracker.config.config.servers.get(msg.getData().getString("server")));
                // An empty log or empty server JSON drops the message without storing or
                // scheduling anything.
                if (!TextUtils.isEmpty(log) && !TextUtils.isEmpty(server)) {
                    LogDbContext logStore = logTracker.eventDb;
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("logContent", log);
                        contentValues.put("logServer", server);
                        // An insert error is only printed; the scheduling below still runs.
                        LogDbHelper.getInstance(logStore.context).getWritableDatabase().insert("log", null, contentValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Handler handler = logTracker.logHandler;
                    // Reaching maxLogCount while connected flushes at once; with a maximum of 10,
                    // the tenth row stored since the last flush sends message 1 immediately.
                    if (logTracker.counter.incrementAndGet() >= LogTracker.config.config.maxLogCount
                            && logTracker.connected) {
                        handler.sendEmptyMessage(1);
                    } else if (!handler.hasMessages(1) && logTracker.connected) {
                        if (logTracker.onWifi) {
                            handler.sendEmptyMessageDelayed(1, LogTracker.config.config.uploadIntervalMillis);
                        } else {
                            handler.sendEmptyMessageDelayed(1, LogTracker.config.config.expireMillis);
                        }
                    }
                }
                return;
            }
            case 3: {
                LogTracker logTracker = this.manager;
                ArrayList pending;
                // UploadTask holds this same lock while saving a failed record and scheduling
                // message 3, so a save cannot slip between taking the failed logs and deciding
                // whether to keep retrying.
                synchronized (logTracker.lock) {
                    pending = logTracker.cacheDb.takeFailedLogs();
                    // An empty cache ends the retry loop by clearing any queued 3; a later failure
                    // in UploadTask schedules it again.
                    if (pending.size() == 0) {
                        logTracker.logHandler.removeMessages(3);
                        return;
                    }
                    // The next retry is queued before resubmitting, so the loop repeats every 30
                    // seconds as long as the cache is non-empty when taken.
                    logTracker.logHandler.sendEmptyMessageDelayed(3, 30000L);
                }
                for (LogRecord logRecord : (ArrayList<LogRecord>) pending) {
                    LogTracker.shared.execute(new UploadTask(logTracker, logRecord));
                }
                return;
            }
            case 5:
                // Cancels queued flushes and retries so neither runs after the ShutdownTask is
                // started.
                this.manager.logHandler.removeMessages(1);
                this.manager.logHandler.removeMessages(3);
                LogTracker.shared.execute(new ShutdownTask(this));
                return;
            case 8: {
                String userId = msg.getData().getString("userid");
                String userName = msg.getData().getString("username");
                StatsManager statsManager = LogTracker.config;
                // Each value is persisted through DeviceInfo and kept on the shared StatsManager,
                // which case 1 reads as userid (channel) and username (appVersion).
                DeviceInfo.getInstance().saveValue("YDSTATS_USERID", userId);
                statsManager.channel = userId;
                StatsManager statsManager2 = LogTracker.config;
                DeviceInfo.getInstance().saveValue("YDSTATS_USERNAME", userName);
                statsManager2.appVersion = userName;
                return;
            }
            case 9: {
                StatsManager statsManager = LogTracker.config;
                // Resets both to the literal text null rather than a null reference, so later
                // batches send the string null.
                DeviceInfo.getInstance().saveValue("YDSTATS_USERID", "null");
                statsManager.channel = "null";
                StatsManager statsManager2 = LogTracker.config;
                DeviceInfo.getInstance().saveValue("YDSTATS_USERNAME", "null");
                statsManager2.appVersion = "null";
                return;
            }
            default:
                return;
        }
    }
}
