package com.youdao.logstats.manager;

import java.util.Map;

class MapTypeToken extends types.TypeToken<Map<String, Object>> {
    public MapTypeToken(EncryptedLogRequest enclosing) {
    }
}
