package model;

import java.util.Map;

/**
 * One upload of logstats: a JSON array of logs for one server with the device parameters; kept in
 * table failedLog with its retry count and date when the send fails.
 */
public final class LogRecord {
    /**
     * Where this batch goes and how it is formatted.
     */
    public ServerConfig server;
    public String log;
    public int count;
    public Map sdkParams;
    /**
     * How many sends of this batch have failed so far.
     */
    public int retryTimes;
    public String retryDate;

    public ServerConfig getServer() {
        return server;
    }

    /**
     * The same value as retryTimes.
     */
    public int getRetryCount() {
        return retryTimes;
    }

    public void setRetryCount(int retryCount) {
        retryTimes = retryCount;
    }

    /** The day (yyyy-MM-dd) of the last failed send. */
    public void setTime(String date) {
        retryDate = date;
    }
}
