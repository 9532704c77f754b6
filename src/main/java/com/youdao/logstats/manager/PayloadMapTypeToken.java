package com.youdao.logstats.manager;

import java.util.Map;

class PayloadMapTypeToken extends types.TypeToken<Map<String, Object>> {
    public PayloadMapTypeToken(EncryptedLogRequest enclosing) {
    }
}
