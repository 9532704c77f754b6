/*
 * Gson type token for a list of String-keyed maps of Object values.
 */
package com.youdao.logstats.manager;

import java.util.List;
import java.util.Map;

class ListMapTypeToken extends com.google.gson.reflect.TypeToken<List<Map<String, Object>>> {
    public ListMapTypeToken(EncryptedLogRequest enclosing) {
    }
}
