/*
 * Idle handler that calls LogTracker.getInstance when the message queue goes idle. Returning false
 * removes the handler after that single run.
 */
package com.youdao.logstats.manager;

import android.os.MessageQueue;

public final class IdleFlushHandler implements MessageQueue.IdleHandler {

    public IdleFlushHandler() {
        super();
    }

    @Override
    public final boolean queueIdle() {
        LogTracker.getInstance();
        return false;
    }
}
