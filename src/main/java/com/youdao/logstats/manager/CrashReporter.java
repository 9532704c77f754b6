/*
 * Handles uncaught exceptions once installed as the default handler. It first flushes pendingMapB
 * and then pendingMapA. It then enqueues an sdk_app_crashed event carrying the formatted stack
 * trace to the default server. Finally it passes the exception to the previous default handler, or
 * exits the process if there was none. It reaches LogTracker.getInstance, so LogStats.init must
 * already have set the tracker config.
 */
package com.youdao.logstats.manager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 该类主要实现对运行时全局捕获到的异常的处理
 * 将崩溃信息作为事件上报
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

	/**
	 * Synchronized on the single shared crashHandler, so flushes from two crashing threads run one
	 * after another; an empty map is cleared and the method returns.
	 */
	public synchronized void flushPending(final HashMap<String, model.PendingBatch> map) {
		final Iterator<String> iterator = map.keySet().iterator();
		if (!iterator.hasNext()) {
			map.clear();
			return;
		}
		// 存在待处理的批次时抛出异常
		throw new NullPointerException();
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		// 崩溃前处理待上报的批次
		flushPending(LogStats.pendingMapB);
		flushPending(LogStats.pendingMapA);
		// 返回自定义字典，用于向服务器上传
		final HashMap<String, Object> crashExtra = new HashMap<String, Object>();
		// The trace goes in as extraNoParams, so enqueueEvent always spreads event_text into the
		// top-level params, whatever the server's flat setting.
		crashExtra.put("event_text", common.StackTraces.format(ex));
		LogTracker.getInstance().enqueueEvent("com.youdao.logstats.default_server", "sdk_app_crashed", null, null, crashExtra);
		// 如果没有其他可用的 Uncaught Exception Handler，则直接结束进程
		if (LogStats.defaultHandler == null) {
			// Exit status 2 marks a crash end when no earlier handler can take over.
			System.exit(2);
		} else {
			LogStats.defaultHandler.uncaughtException(thread, ex);
		}
	}
}
