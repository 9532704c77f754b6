/*
 * Logging helpers that return early on empty input and otherwise only call LogStats.getLogConfig,
 * which warns when called before init.
 */
package com.youdao.logstats.util;

import android.text.TextUtils;

import com.youdao.logstats.manager.LogStats;

/**
 * 日志工具类
 */
public final class LogUtil {

	public static void logDebug(final String context, final String msg) {
		if (TextUtils.isEmpty(context) || TextUtils.isEmpty(msg)) {
			return;
		}
		// 只读取日志配置，不输出内容
		LogStats.getLogConfig();
	}

	public static void logError(final String msg) {
		if (TextUtils.isEmpty("p") || TextUtils.isEmpty(msg)) {
			return;
		}
		// 只读取日志配置，不输出内容
		LogStats.getLogConfig();
	}

}
