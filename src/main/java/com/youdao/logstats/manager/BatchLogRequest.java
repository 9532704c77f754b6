/*
 * Builds the HTTP parameters for uploading one log record as a plain form request. The record's
 * server settings supply the base params, the extra params and the target URL, and the record's
 * log text, count and SDK fields are added on top.
 */
package com.youdao.logstats.manager;

import http.ApiRequest;
import model.LogRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BatchLogRequest extends ApiRequest {
    public final UploadTask task;

    public BatchLogRequest(UploadTask uploadTask) {
        this.task = uploadTask;
    }

    @Override // http.ApiRequest
    public final Map getBaseParams() {
        return this.task.record.server.getBaseParams();
    }

    @Override // http.ApiRequest
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        UploadTask uploadTask = this.task;
        hashMap.putAll(uploadTask.record.server.getParams());
        // Added after putAll, so these keys replace any same-named entries from the server params.
        hashMap.put("method", "batchLog");
        LogRecord record = uploadTask.record;
        hashMap.put("batchLog", record.log);
        hashMap.put("count", String.valueOf(record.count));
        Map map = record.sdkParams;
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String str = (String) entry.getValue();
                // A null SDK value is sent as the text "null", so {os=null} gives sdk_os=null.
                if (str == null) {
                    str = "null";
                }
                hashMap.put("sdk_" + ((String) entry.getKey()), str);
            }
        }
        return hashMap;
    }

    @Override // http.ApiRequest
    public final int getTimeoutMillis() {
        return LogTracker.config.config.timeoutMillis;
    }

    @Override // http.ApiRequest
    public final String getServerUrl() {
        return (String) this.task.record.server.getParams().get("server_url");
    }
}
