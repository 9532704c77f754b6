/*
 * Copies a JSON object's members into a TreeMap, so keys come out in natural String order;
 * {"b":1,"a":2} yields a then b.
 */
package com.youdao.logstats.manager;

import java.util.Iterator;
import java.util.Set;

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

    /**
     * Values stay as raw JsonElement objects, and getAsJsonObject throws IllegalStateException
     * when the input is not a JSON object.
     */
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        TreeMap treeMap = new TreeMap();
        Set entries = json.getAsJsonObject().entrySet();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            treeMap.put(entry.getKey(), entry.getValue());
        }
        return treeMap;
    }
}
