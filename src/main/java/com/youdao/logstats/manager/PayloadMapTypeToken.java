/*
 * Gson type token for a String-to-Object map; the argument is ignored.
 */
package com.youdao.logstats.manager;

import java.util.Map;

class PayloadMapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Object>> {
    public PayloadMapTypeToken(EncryptedLogRequest enclosing) {
    }
}
