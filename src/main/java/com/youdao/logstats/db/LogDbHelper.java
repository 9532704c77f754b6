/*
 * Opens the SQLite database named by the current LogStats configuration at schema version 2 and
 * creates three tables: log, failedLog and pageLog. One process-wide instance is built lazily from
 * the application context. ShutdownTask closes it and clears the field, so the next getInstance
 * call builds a new helper.
 */
package com.youdao.logstats.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youdao.logstats.manager.LogStats;

public final class LogDbHelper extends SQLiteOpenHelper {

    public static LogDbHelper instance;

    private LogDbHelper(Context context) {
        super(context, LogStats.getLogConfig().config.dbName, null, 2);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The Context argument
     * is used only on the call that creates the helper.
     */
    public static synchronized LogDbHelper getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new LogDbHelper(appContext);
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log(_id INTEGER PRIMARY KEY AUTOINCREMENT, logContent TEXT, logServer TEXT )");
        db.execSQL("CREATE TABLE failedLog(_id INTEGER PRIMARY KEY AUTOINCREMENT, logContent TEXT, logCount INTEGER, logServer TEXT, logRetryTimes INTEGER, logRetryDate TEXT, extras TEXT )");
        db.execSQL("CREATE TABLE pageLog(_id INTEGER PRIMARY KEY AUTOINCREMENT, pageName TEXT, startTime TEXT, endTime TEXT, logServer TEXT, params TEXT )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS log");
        db.execSQL("DROP TABLE IF EXISTS failedLog");
        db.execSQL("DROP TABLE IF EXISTS pageLog");
        onCreate(db);
    }
}
