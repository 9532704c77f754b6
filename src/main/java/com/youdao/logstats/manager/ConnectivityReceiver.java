/*
 * Broadcast receiver that passes each broadcast it receives to its LogTracker's updateNetwork,
 * using the delivering context. ShutdownTask unregisters it through the StatsManager's application
 * context.
 */
package com.youdao.logstats.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ConnectivityReceiver extends BroadcastReceiver {

    public final LogTracker service;

    public ConnectivityReceiver(LogTracker service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        StatsManager statsManager = LogTracker.config;
        service.updateNetwork(context);
    }
}
