/*
 * Gson type token that captures the generic type List<Object>.
 */
package com.youdao.logstats.util;

import java.util.List;

final class ObjectListTypeTokenA extends com.google.gson.reflect.TypeToken<List<Object>> {
    public ObjectListTypeTokenA() {
    }
}
