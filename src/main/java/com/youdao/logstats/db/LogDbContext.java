/*
 * Keeps the Context given at construction in a final field and has no other behaviour.
 */
package com.youdao.logstats.db;

import android.content.Context;

public final class LogDbContext {

    public final Context context;

    public LogDbContext(Context context) {
        super();
        this.context = context;
    }
}
