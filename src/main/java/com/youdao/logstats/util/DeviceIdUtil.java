/*
 * Derives a device identifier by joining ANDROID_ID and the trimmed hardware serial with tab
 * separators, then Base64-encoding without line breaks and URL-encoding the result.
 */
package com.youdao.logstats.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.net.URLEncoder;

/**
 * 根据硬件序列号和AndroidID生成设备标识
 */
public final class DeviceIdUtil {

	/**
	 * 获取设备唯一标识
	 */
	public static synchronized String getDeviceId(Context context) {
		String device_serial = Build.SERIAL;
		if (null == device_serial)
			device_serial = "";
		device_serial = device_serial.trim();
		// For example, a 25-character serial keeps only its first 20 characters.
		if (device_serial.length() > 20)
			device_serial = device_serial.substring(0, 20);
		String plain = "\t\t" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "\t"
				+ device_serial;
		String base64 = Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP);
		return URLEncoder.encode(base64);
	}
}
