/*
 * Handles tracker messages on the main looper; message 4 reads the shared StatsManager config into
 * a local, and other codes are ignored.
 */
package com.youdao.logstats.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadHandler extends Handler {
    public final LogTracker manager;

    public MainThreadHandler(LogTracker logTracker) {
        super(Looper.getMainLooper());
        this.manager = logTracker;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (msg.what == 4) {
            StatsManager statsManager = LogTracker.config;
        }
    }
}
