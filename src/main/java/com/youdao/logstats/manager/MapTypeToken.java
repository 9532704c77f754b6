/*
 * Gson type token for maps from String keys to Object values.
 */
package com.youdao.logstats.manager;

import java.util.Map;

class MapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Object>> {
    public MapTypeToken(EncryptedLogRequest enclosing) {
    }
}
