/*
 * Idle handler from LogStats.init: saves the previous default handler, installs crashHandler, then
 * unregisters itself by returning false.
 */
package com.youdao.logstats.manager;

import android.os.MessageQueue;

/**
 * 全局异常捕获类初始化
 */
public final class UncaughtHandlerInstaller implements MessageQueue.IdleHandler {

	/**
	 * 程序空闲时调用
	 * Note: 程序一直不空闲的话，也无法捕获异常
	 *
	 * @return 返回值为false，程序在UI空闲时自动调用，执行一次
	 */
	@Override
	public boolean queueIdle() {
		if (LogStats.defaultHandler == null) {
			LogStats.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(LogStats.crashHandler);
		}
		return false;
	}
}
