/*
 * Gson type token carrying Map<String, Object>, used when FailedLogStore writes record extras as
 * JSON.
 */
package com.youdao.logstats.db;

import java.util.Map;

class ObjectMapToken extends com.google.gson.reflect.TypeToken<Map<String, Object>> {
	public ObjectMapToken(FailedLogStore enclosing) {
        // no-op
    }
}
