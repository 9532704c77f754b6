/*
 * Uploads one LogRecord on the tracker's executor and, on failure, stores it for the retry loop
 * driven by message 3. It picks a BatchLogRequest when the server supports batches and has an http
 * server_url, otherwise an EncryptedLogRequest, and treats only status 200 as success.
 */
package com.youdao.logstats.manager;

import com.youdao.logstats.util.LogUtil;
import com.youdao.logstats.util.TimeUtil;

import common.StackTraces;
import http.ApiRequest;
import model.LogRecord;
import model.ServerConfig;

import java.io.IOException;
import java.util.Map;


public final class UploadTask implements Runnable {
    public final LogTracker manager;
    public final LogRecord record;

    public UploadTask(LogTracker logTracker, LogRecord logRecord) {
        this.manager = logTracker;
        this.record = logRecord;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LogTracker.getConfig().requireConfig();
        ServerConfig serverConfig = this.record.getServer();
        if (serverConfig == null) {
            LogUtil.logError("serverKey: logServer 非法！" + StackTraces.format(new Exception("see below")));
            return;
        }
        ApiRequest request;
        Map params;
        if (serverConfig.supportsBatch() && (params = serverConfig.getParams()).containsKey("server_url")
                && params.get("server_url") != null && ((String) params.get("server_url")).startsWith("http")) {
            request = new BatchLogRequest(this);
        } else {
            request = new EncryptedLogRequest(this);
        }
        try {
            // A non-200 status and an IOException both fall through to the retry path below.
            if (LogTracker.getStore(this.manager).execute(request) == 200) {
                LogUtil.logDebug("p", "upload success");
                return;
            }
            LogUtil.logDebug("p", "upload failed");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // keep the record for a later retry
        LogRecord failed = this.record;
        // Each failure raises the retry count by one, e.g. 0 to 1, and restamps the time with
        // TimeUtil.now().
        failed.setRetryCount(failed.getRetryCount() + 1);
        this.record.setTime(TimeUtil.now());
        // Holding the tracker's lock makes the save and the check for a queued 3 atomic with the
        // handler's take of failed logs.
        synchronized (LogTracker.getLock(this.manager)) {
            LogTracker.getCacheDb(this.manager).saveFailedLog(this.record);
            if (!LogTracker.getLogHandler(this.manager).hasMessages(3)) {
                LogTracker.getLogHandler(this.manager).sendEmptyMessageDelayed(3, 30000L);
            }
        }
    }
}
