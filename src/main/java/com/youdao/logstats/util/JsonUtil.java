package com.youdao.logstats.util;

import com.google.gson.Gson;

/**
 * 该类主要实现对java对象与json的转换
 */
public final class JsonUtil {

	/**
	 * 将对象解析出json
	 *
	 * @param type 对象类型
	 * @param src  待转换的对象
	 * @return json字符串，失败时返回null
	 */
	public static String toJson(Class type, Object src) {
		// A new Gson is created per call. Any failure is printed and null is returned.
		try {
			return new Gson().toJson(src, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
