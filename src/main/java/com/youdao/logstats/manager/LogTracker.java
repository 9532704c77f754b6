/*
 * Lazily created singleton that turns events into JSON and queues them on a background thread. The
 * constructor needs LogStats.init to have set config. It builds the event store and two databases,
 * starts the logThread HandlerThread with its LogWorkerHandler, and reads carrier and network
 * state. It then registers for connectivity broadcasts and queues message 1. enqueueEvent posts
 * each event as message 2. updateNetwork keeps the network label current and schedules or cancels
 * messages 1 and 3 as connectivity changes. The lock field keeps the check-then-schedule of
 * message 3 atomic.
 */
package com.youdao.logstats.manager;

import interpolation.StringFormatter;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.youdao.logstats.db.FailedLogStore;
import com.youdao.logstats.db.LogDbContext;
import com.youdao.logstats.util.JsonUtil;
import com.youdao.logstats.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogTracker {

	/**
	 * Volatile so the double-checked creation in getInstance never publishes a half-built tracker.
	 */
	public static volatile LogTracker instance = null;

	/**
	 * 统计全局配置
	 */
	public static StatsManager config;

	/**
	 * Order matters: doEvent builds its id from the first of these keys found in the event map.
	 */
	public final String[] eventKeys = new String[]{"action", "click", "show", "other", "actionName"};

	/**
	 * A single-thread executor runs submitted tasks one at a time, in submission order.
	 */
	public static final java.util.concurrent.Executor shared = java.util.concurrent.Executors.newSingleThreadExecutor();

	public final event.EventStore store;

	/**
	 * 数据库操作对象
	 */
	public final LogDbContext eventDb;

	/**
	 * 日志存储数据库
	 */
	public final FailedLogStore cacheDb;

	/**
	 * Guards every hasMessages/send/remove of message 3, so two threads cannot both schedule it;
	 * exposed through getLock.
	 */
	public final Object lock = new Object();
	public final AtomicInteger counter;
	public final LogWorkerHandler logHandler;
	public final MainThreadHandler sender;
	public final HandlerThread logThread;

	/**
	 * 网络状态接收
	 */
	public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);

	/**
	 * 当前网络是否已连接
	 */
	public boolean connected;

	/**
	 * 当前网络是否WiFi
	 */
	public boolean onWifi;

	/**
	 * 日志上报 的网络状态
	 */
	public String networkType;

	/**
	 * 网络运营商信息(包装类)
	 */
	public final common.DeviceInfo carrierInfo;

	/**
	 * Private; only getInstance builds it, after LogStats.init has set config.
	 */
	private LogTracker() {
		if (config == null) {
			throw new IllegalStateException("YDLogTracker.init() must be called.");
		}
		store = new event.EventStore();
		eventDb = new LogDbContext(config.config.appContext);
		cacheDb = new FailedLogStore(config.config.appContext);
		counter = new AtomicInteger();
		sender = new MainThreadHandler(this);
		// The thread must be started before getLooper returns the looper the handler needs.
		logThread = new HandlerThread("logThread", Process.THREAD_PRIORITY_BACKGROUND);
		logThread.start();
		logHandler = new LogWorkerHandler(this, logThread.getLooper());
		// Must be set before updateNetwork, which reads carrierName.
		carrierInfo = common.DeviceInfo.obtain(config.config.appContext);
		// Runs after logHandler exists, because updateNetwork sends and removes its messages.
		updateNetwork(config.config.appContext);
		config.config.appContext.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Message 1 is the first work queued on logThread; updateNetwork removes it if the device
		// is offline.
		logHandler.sendEmptyMessage(1);
	}

	public static event.EventStore getStore(LogTracker tracker) {
		return tracker.store;
	}

	public static Object getLock(LogTracker tracker) {
		return tracker.lock;
	}

	public static FailedLogStore getCacheDb(LogTracker tracker) {
		return tracker.cacheDb;
	}

	public static StatsManager getConfig() {
		return config;
	}

	public static LogWorkerHandler getLogHandler(LogTracker tracker) {
		return tracker.logHandler;
	}

	/**
	 * If the constructor throws, instance stays null and a later call tries again.
	 */
	public static synchronized LogTracker getInstance() {
		if (instance == null) {
			synchronized (LogTracker.class) {
				if (instance == null) {
					instance = new LogTracker();
				}
			}
		}
		return instance;
	}

	/**
	 * 更新网络状态
	 */
	public final void updateNetwork(final Context context) {
		String netWorkType;
		final NetworkInfo info0 = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// connected drives the scheduling below; the type switch queries the active network again.
		connected = info0 != null && info0.isConnected();
		final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			switch (info.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					final WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
					if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
						// Android reports SSIDs in quotes, so "Home" arrives quoted and is stored
						// as Home.
						if (wifiInfo.getSSID().startsWith("\"") && wifiInfo.getSSID().endsWith("\"")) {
							netWorkType = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
							break;
						}
						netWorkType = wifiInfo.getSSID();
						break;
					}
					// 取不到SSID时按子类型判断
				case ConnectivityManager.TYPE_MOBILE:
					switch (info.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
							// 2G
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							netWorkType = "2G";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_UMTS:
							// 3G
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							netWorkType = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							// 4G
							netWorkType = "4G";
							break;
						// Subtypes not listed fall back to the platform's subtype name.
						default:
							// 目前无法区分的类型
							netWorkType = info.getSubtypeName();
							break;
					}
					break;
				default:
					netWorkType = info.getTypeName();
			}
		} else {
			netWorkType = "unknown";
		}
		final String carrierName = carrierInfo.carrierName;

		// Only 2G, 3G and 4G keep detail, as the carrier name with a generation suffix; unknown
		// stays unknown; SSIDs, subtype names and other type names such as ETHERNET all become
		// wifi.
		networkType = netWorkType.equals("2G") ? StringFormatter.suffix(carrierName, " 2G")
				: netWorkType.equals("3G") ? StringFormatter.suffix(carrierName, " 3G")
				: netWorkType.equals("4G") ? StringFormatter.suffix(carrierName, " 4G")
				: netWorkType.equals("unknown") ? "unknown"
				: "wifi";

		// Message 3 is scheduled 30000 ms ahead only when none is pending, so bursts of
		// connectivity broadcasts do not stack timers.
		if (connected) {
			synchronized (lock) {
				if (!logHandler.hasMessages(3)) {
					logHandler.sendEmptyMessageDelayed(3, 30000L);
				}
			}
			// 有网络，检测当前网络是否是WiFi
			final NetworkInfo info2 = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info2 != null && info2.isConnected() && info2.getType() == ConnectivityManager.TYPE_WIFI) {
				onWifi = true;
			} else {
				onWifi = false;
			}
		} else {
			// 无网络
			logHandler.removeMessages(1);
			synchronized (lock) {
				logHandler.removeMessages(3);
			}
		}
	}

	/**
	 * 统计事件:公共处理部分，封装单个事件的附加参数
	 *
	 * @param serverKey     服务器
	 * @param logType       事件ID
	 * @param logValue      事件值
	 * @param extraEx       扩展参数特定值
	 * @param extraNoParams 普通附加参数
	 */
	public final void enqueueEvent(String serverKey, String logType, Long logValue, HashMap extraEx, HashMap extraNoParams) {
		final model.ServerConfig serverConfig = (model.ServerConfig) config.config.servers.get(serverKey);
		// An unknown server key logs an error with the stack and drops the event.
		if (serverConfig == null) {
			LogUtil.logError(new StringBuilder("serverKey: ").append(serverKey).append(" 非法！").append(common.StackTraces.format(new Exception("see below"))).toString());
			return;
		}
		final boolean flat = serverConfig.isFlat();
		final Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("network", networkType);
		extra.put("uts", String.valueOf(System.currentTimeMillis()));

		final Map<String, Object> params = new HashMap<String, Object>();
		// network and uts go in first, so flat extras or extraNoParams with the same keys override
		// them, while event_id is put last and always equals logType.
		params.putAll(extra);
		if (extraEx != null) {
			// 平铺到参数中，或整体放入"ex"
			if (flat) {
				params.putAll(extraEx);
			} else {
				params.put("ex", extraEx);
			}
		}

		// Keys from extraNoParams are always merged at the top level, e.g. CrashReporter's
		// event_text.
		if (extraNoParams != null && !extraNoParams.isEmpty()) {
			params.putAll(extraNoParams);
		}

		if (logValue != null) {
			params.put("event_value", logValue);
		}
		params.put("event_id", logType);
		// JsonUtil returns null on failure, in which case the bundle carries a null log.
		final String p = JsonUtil.toJson(Map.class, params);
		LogUtil.logDebug("p", p);

		// A pooled Message; code 2 carries the JSON and server key to LogWorkerHandler on
		// logThread.
		final Message msg = Message.obtain();
		msg.what = 2;
		final Bundle bundle = new Bundle();
		bundle.putString("log", p);
		bundle.putString("server", serverKey);
		msg.setData(bundle);
		logHandler.sendMessage(msg);
	}

}
