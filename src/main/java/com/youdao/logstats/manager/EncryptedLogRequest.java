/*
 * Builds an upload request that sends its whole parameter set as one encoded field. getParams uses
 * the Gson set up in the constructor to parse the stored log text into a list of maps, then adds
 * the server params and the SDK map. It serializes the result to JSON, DES-encrypts it and
 * Base64-encodes it. The returned map holds only s, encode and sfv.
 */
package com.youdao.logstats.manager;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import http.ApiRequest;
import model.LogRecord;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class EncryptedLogRequest extends ApiRequest {

    public final UploadTask task;
    public final Type batchType = new ListMapTypeToken(this).getType();
    public final Gson gson;

    public EncryptedLogRequest(UploadTask task) {
        this.task = task;
        GsonBuilder gsonBuilder = new GsonBuilder();
        Type mapType = new MapTypeToken(this).getType();
        // Registers the deserializer for the map type, so this gson uses it wherever that type is
        // met while parsing.
        gsonBuilder.registerTypeAdapter(mapType, new SortedMapDeserializer(this));
        gson = gsonBuilder.create();
    }

    @Override // http.ApiRequest
    public final Map getBaseParams() {
        return task.record.server.getBaseParams();
    }

    @Override // http.ApiRequest
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        LogRecord record = task.record;
        LogRecord batchLog = task.record;
        hashMap.putAll(record.server.getParams());
        hashMap.put("method", "batchLog");
        try {
            hashMap.put("batchLog", (List) gson.fromJson(batchLog.log, batchType));
        } catch (Exception e) {
            hashMap.put("batchLog", batchLog.log);
        }
        hashMap.put("sdk", batchLog.sdkParams);
        String sk = new Gson().toJson(hashMap, new PayloadMapTypeToken(this).getType());
        String sKey = null;
        try {
            SecureRandom secureRandom = new SecureRandom();
            DESKeySpec dESKeySpec = new DESKeySpec("YOUR_DES_KEY".getBytes());
            SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 1 is Cipher.ENCRYPT_MODE, and any exception in this block leaves sKey null.
            cipher.init(1, generateSecret, secureRandom);
            sKey = new StringBuffer(Base64.encodeToString(cipher.doFinal(sk.getBytes("utf-8")), 0)).toString();
        } catch (Exception unused) {
        }
        HashMap hashMap2 = new HashMap();
        if (sKey == null) {
            // encryption failed: send the payload only Base64-encoded
            hashMap2.put("s", new StringBuffer(Base64.encodeToString(sk.getBytes(), 0)).toString());
            hashMap2.put("encode", "1");
            hashMap2.put("sfv", "1.1");
        } else {
            hashMap2.put("s", sKey);
            // encode 0 marks s as DES ciphertext, as against 1 in the fallback branch.
            hashMap2.put("encode", "0");
            hashMap2.put("sfv", "1.1");
        }
        return hashMap2;
    }

    @Override // http.ApiRequest
    public final int getTimeoutMillis() {
        return LogTracker.config.config.timeoutMillis;
    }

    @Override // http.ApiRequest
    public final String getServerUrl() {
        // Unlike the plain request, the URL comes from the static StatsManager.instanceKey, not
        // from the server params.
        return StatsManager.instanceKey;
    }
}
