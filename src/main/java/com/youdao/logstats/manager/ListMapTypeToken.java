package com.youdao.logstats.manager;

import java.util.List;
import java.util.Map;

class ListMapTypeToken extends types.TypeToken<List<Map<String, Object>>> {
    public ListMapTypeToken(EncryptedLogRequest enclosing) {
    }
}
