/*
 * Gson type token carrying Map<String, String>, used when FailedLogStore reads record extras back
 * from JSON.
 */
package com.youdao.logstats.db;

import java.util.Map;

class StringMapToken extends com.google.gson.reflect.TypeToken<Map<String, String>> {
	public StringMapToken(FailedLogStore enclosing) {
        // no-op
    }
}
