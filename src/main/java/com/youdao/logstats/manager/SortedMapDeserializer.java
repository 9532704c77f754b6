package com.youdao.logstats.manager;

import collect.EntryIterator;
import collect.EntrySet;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * Deserializes a JSON object into a map sorted by key.
 */
public final class SortedMapDeserializer implements JsonDeserializer {
    public SortedMapDeserializer(EncryptedLogRequest enclosing) {
    }

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        TreeMap treeMap = new TreeMap();
        EntrySet entries = (EntrySet) json.g().w.entrySet();
        EntryIterator iterator = new EntryIterator(entries);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            treeMap.put(entry.getKey(), entry.getValue());
        }
        return treeMap;
    }
}
