/*
 * Runnable that tears down its handler's LogTracker. It quits the worker thread, closes and clears
 * the shared LogDbHelper, unregisters the connectivity receiver and finally clears
 * LogTracker.instance.
 */
package com.youdao.logstats.manager;

import com.youdao.logstats.db.LogDbHelper;

public final class ShutdownTask implements Runnable {

    public final LogWorkerHandler owner;

    public ShutdownTask(LogWorkerHandler handler) {
        super();
        this.owner = handler;
    }

    @Override
    public final void run() {
        LogTracker manager = owner.manager;
        manager.logThread.quit();
        LogDbHelper helper = LogDbHelper.instance;
        // Locking on LogDbHelper.class matches the synchronized static getInstance, so a
        // concurrent getInstance call cannot return the helper while it is being closed.
        synchronized (LogDbHelper.class) {
            if (LogDbHelper.instance != null) {
                LogDbHelper.instance.close();
                LogDbHelper.instance = null;
            }
        }
        StatsManager statsManager = LogTracker.config;
        // Unregistering needs a StatsManager, so when LogTracker.config is null the receiver stays
        // registered.
        if (statsManager != null) {
            statsManager.config.appContext.unregisterReceiver(manager.connectivityReceiver);
        }
        LogTracker.instance = null;
    }
}
