/*
 * Stores log records that failed to send in the failedLog table and later reads them back in
 * batches for retry. saveFailedLog serialises each record's server and extras as JSON into one
 * row. takeFailedLogs selects up to five eligible rows, rebuilds LogRecord objects from them and
 * deletes those rows in the same transaction, so a committed batch is not returned again. Both
 * methods go through the shared LogDbHelper, so the column names here must match the schema in
 * LogDbHelper.onCreate. Errors are printed and swallowed, and callers never see an exception.
 */
package com.youdao.logstats.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.youdao.logstats.manager.LogStats;
import com.youdao.logstats.util.DateFormatter;
import com.youdao.logstats.util.JsonUtil;

import model.LogRecord;
import model.ServerConfig;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class FailedLogStore {

    public final Context context;

    public FailedLogStore(Context context) {
        super();
        this.context = context;
    }

    /**
     * Null records are ignored, and a failure while serialising or inserting is printed and the
     * record is dropped.
     */
    public final void saveFailedLog(LogRecord record) {
        if (record == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("logContent", record.log);
            values.put("logServer", JsonUtil.toJson(ServerConfig.class, record.server));
            values.put("logRetryTimes", record.retryTimes);
            values.put("logRetryDate", record.retryDate);
            values.put("logCount", record.count);
            // The ObjectMapToken supplies the generic Map type that Gson needs, because the type
            // arguments of sdkParams are erased at runtime.
            values.put("extras", new com.google.gson.Gson().toJson(record.sdkParams, new ObjectMapToken(this).getType()));
            SQLiteDatabase db = LogDbHelper.getInstance(context).getWritableDatabase();
            db.insert("failedLog", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns at most five rows whose retry date is before today, or is today with fewer than
     * maxRetryTimes retries. For example, with maxRetryTimes 10, a row dated today with 10 retries
     * is skipped while the current date stays the same.
     */
    public final ArrayList<LogRecord> takeFailedLogs() {
        ArrayList<LogRecord> records = new ArrayList<LogRecord>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = LogDbHelper.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            // ids collects the selected _id values into an SQL list such as (3,7,9), so the delete
            // removes exactly the rows that were read.
            StringBuilder ids = new StringBuilder();
            ids.append("(");
            String sql = String.format(
                    Locale.getDefault(),
                    "select * from failedLog where _id > %d and (logRetryDate < '%s' or (logRetryDate = '%s' and logRetryTimes < %d )) limit %d ",
                    0,
                    DateFormatter.currentDate(),
                    DateFormatter.currentDate(),
                    LogStats.getLogConfig().config.maxRetryTimes,
                    5
            );
            cursor = db.rawQuery(sql, null);
            // When nothing matches, the transaction ends without setTransactionSuccessful, so
            // nothing changes and an empty list is returned.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int i = cursor.getInt(cursor.getColumnIndex("_id"));
                    ids.append(i);
                    // The isLast check keeps a trailing comma out of the id list.
                    if (!cursor.isLast()) {
                        ids.append(",");
                    }
                    LogRecord record = new LogRecord();
                    record.log = cursor.getString(cursor.getColumnIndex("logContent"));
                    record.retryDate = cursor.getString(cursor.getColumnIndex("logRetryDate"));
                    record.retryTimes = cursor.getInt(cursor.getColumnIndex("logRetryTimes"));
                    String serverJson = cursor.getString(cursor.getColumnIndex("logServer"));
                    ServerConfig serverConfig = null;
                    // A malformed server JSON leaves server null rather than aborting the batch. A
                    // failure while decoding extras instead jumps to the outer catch, so no rows
                    // are deleted.
                    try {
                        serverConfig = (ServerConfig) new com.google.gson.Gson().fromJson(serverJson, ServerConfig.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    record.server = serverConfig;
                    record.count = cursor.getInt(cursor.getColumnIndex("logCount"));
                    StringMapToken token = new StringMapToken(this);
                    String extrasJson = cursor.getString(cursor.getColumnIndex("extras"));
                    record.sdkParams = (Map) new com.google.gson.Gson().fromJson(extrasJson, token.getType());
                    records.add(record);
                }
                ids.append(")");
                // The cursor is closed and nulled before the delete so that the finally block does
                // not close it a second time.
                cursor.close();
                cursor = null;
                db.execSQL("delete from failedLog where _id in " + ids);
                // Success is marked only after the delete, so the read and the delete commit
                // together when endTransaction runs in finally.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The inTransaction check covers the case where getWritableDatabase or
            // beginTransaction threw before any transaction started.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return records;
    }
}
