/*
 * Public entry point for statistics. init builds the LogConfig and the StatsManager that
 * LogTracker reads, then registers two idle handlers on the main looper. onEvent and doEvent turn
 * caller data into events and hand them to the LogTracker singleton, for the default server and
 * legacy_server respectively. Every public call checks the initialized flag and only warns before
 * init. The static handler field and pending maps are shared with UncaughtHandlerInstaller and
 * CrashReporter.
 */
package com.youdao.logstats.manager;

import interpolation.StringFormatter;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;

import com.youdao.logstats.util.LogUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 该类主要实现对各种统计信息的收集
 */
public final class LogStats {

	/**
	 * Previous process-wide handler, saved by UncaughtHandlerInstaller; while null, CrashReporter
	 * ends the process instead of delegating.
	 */
	public static Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Volatile and written after LogTracker.config, so any thread that reads true also sees the
	 * config.
	 */
	public static volatile boolean initialized = false;

	/**
	 * Flushed by CrashReporter after pendingMapB when a crash is handled.
	 */
	public static final HashMap<String, model.PendingBatch> pendingMapA = new HashMap<String, model.PendingBatch>();

	public static final HashMap<String, model.PendingBatch> pendingMapB = new HashMap<String, model.PendingBatch>();

	/**
	 * 全局异常捕获类单例
	 */
	public static final CrashReporter crashHandler = new CrashReporter();

	/**
	 * 获取Log配置
	 *
	 * @return 日志配置，未初始化时返回 null
	 */
	public static StatsManager getLogConfig() {
		// Before init, callers such as LogUtil get null plus a logged warning with the caller's
		// stack.
		if (!initialized) {
			warnNotInitialized("getLogConfig");
			return null;
		}
		return LogTracker.getConfig();
	}


	/**
	 * 初始化: the config (LogConfig, StatsManager) with serverUrl (null: none) as the default server's
	 * server_url and StatsManager.instanceKey; on the main looper's first idle the crash handler is
	 * installed and the tracker started (it uploads what earlier runs left).
	 */
	public static synchronized void init(final Context context, final String serverUrl) {
		// Synchronized with this early return, so concurrent or repeated calls build the config
		// only once.
		if (initialized) {
			return;
		}
		final LogConfig logConfig = new LogConfig(context);
		// A null or empty serverUrl keeps whatever server_url LogConfig supplied and leaves
		// instanceKey unchanged.
		if (serverUrl != null && !serverUrl.isEmpty()) {
			((model.ServerConfig) logConfig.servers.get("com.youdao.logstats.default_server")).getParams().put("server_url", serverUrl);
			StatsManager.instanceKey = serverUrl;
		}
		LogTracker.config = new StatsManager(logConfig, null);
		// Set only after LogTracker.config exists, so a LogTracker.getInstance reached through an
		// initialized call does not hit its IllegalStateException.
		initialized = true;
		// Idle handlers run on the main thread when its queue empties; UncaughtHandlerInstaller
		// returns false, so it runs once.
		final MessageQueue queue = Looper.getMainLooper().getQueue();
		queue.addIdleHandler(new UncaughtHandlerInstaller());
		queue.addIdleHandler(new IdleFlushHandler());
	}

	public static void warnNotInitialized(String caller) {
		final StringBuilder builder = new StringBuilder();
		builder.append("还没init就调用了").append(caller).append("()！").append("当前调用栈：").append("\n");
		// A fresh Exception is formatted so the log shows the stack of the code that called too
		// early.
		builder.append(common.StackTraces.format(new Exception("see below")));
		Log.e("s", builder.toString());
	}

	/**
	 * 
	 * 统计事件:日志上报(字典形式发送服务器)
	 * 
	 * @param eventId
	 *            事件ID
	 * @param eventExtra
	 *            字典类型，附加参数集合, 发送到服务器
	 */
	public synchronized static void onEvent(final String eventId, final LinkedHashMap eventExtra) {
		if (!initialized) {
			warnNotInitialized("onEvent");
			return;
		}
		// Null or empty ids are dropped with a debug note rather than enqueued.
		if (TextUtils.isEmpty(eventId)) {
			LogUtil.logDebug("s", "unexpected null parameter 'eventId' in onEvent");
			return;
		}
		LogTracker.getInstance().enqueueEvent("com.youdao.logstats.default_server", eventId, null, eventExtra, null);
	}

	/**
	 * 统计事件:以字典形式上报事件到 legacy_server
	 */
	public static void doEvent(final HashMap levelAndEvent) {
		if (!initialized) {
			warnNotInitialized("doEvent");
			return;
		}
		final LogTracker tracker = LogTracker.getInstance();
		// 1.从事件Map中拿到事件ID
		String eventId = null;
		// An explicit event_id is removed, so it is not sent a second time inside the extra map.
		if (levelAndEvent.containsKey("event_id")) {
			eventId = (String) levelAndEvent.remove("event_id");
		} else {
			// Keys are tried in eventKeys order and the first present one wins, e.g.
			// {"click":"buy"} yields an id built from click, an underscore and buy; that key stays
			// in the map.
			for (final String key : tracker.eventKeys) {
				if (levelAndEvent.containsKey(key)) {
					eventId = StringFormatter.prefix(key, "_").append((String) levelAndEvent.get(key)).toString();
					break;
				}
			}
			if (eventId == null) {
				eventId = "unknown";
			}
		}
		// 2.从事件Map中拿到耗时信息
		Long duration = null;
		// A String duration such as "250" becomes event_value 250; unparsable text or a non-String
		// value (ClassCastException is caught too) sends no value.
		if (levelAndEvent.containsKey("duration")) {
			try {
				duration = Long.parseLong((String) levelAndEvent.get("duration"));
			} catch (Exception e) {
				// 无法解析时不带耗时
			}
		}
		tracker.enqueueEvent("legacy_server", eventId, duration, levelAndEvent, null);
	}
}
