package com.youdao.record.audio.dao;

import android.content.Context;
import android.database.Cursor;

import dao.AudioDao;
import dao.AudioDaoImpl;

import i1.h_2;
import i1.m_2;
import i1.u_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k1.c_2;

public final class AudioDatabase_Impl extends AudioDatabase {
   public static final int DEFAULT_VALUE;
   /**
    * Volatile so that the unlocked null check in getAudioHistoryDao sees a fully built instance
    * published by another thread.
    */
   public volatile AudioDaoImpl audioDaoImpl;

   static {
      DEFAULT_VALUE = 0;
   }

   @Override
   public final m1.b_2 e(h_2 config) {
      // The callback below validates the schema each time the helper asks for it, using the open
      // database it is given.
      u_2 openHelper = new u_2(config, new u_2.a_2() {
         // Compares the schema of audio_history found in the database with the expected one.
         @Override
         public final u_2.b_2 a(n1.a_2 db) {
            HashMap arrayMap = new HashMap(15);
            // id is the only primary-key column (position 1, not null). All other columns have
            // position 0, and only audio_duration and audio_status are also not null.
            arrayMap.put("id", new c_2.a_2("id", "INTEGER", true, 1, null, 1));
            arrayMap.put("request_id", new c_2.a_2("request_id", "TEXT", false, 0, null, 1));
            arrayMap.put("source", new c_2.a_2("source", "INTEGER", false, 0, null, 1));
            arrayMap.put("language", new c_2.a_2("language", "TEXT", false, 0, null, 1));
            arrayMap.put("title", new c_2.a_2("title", "TEXT", false, 0, null, 1));
            arrayMap.put("audio_path", new c_2.a_2("audio_path", "TEXT", false, 0, null, 1));
            arrayMap.put("audio_type", new c_2.a_2("audio_type", "TEXT", false, 0, null, 1));
            arrayMap.put("audio_duration", new c_2.a_2("audio_duration", "INTEGER", true, 0, null, 1));
            arrayMap.put("marks", new c_2.a_2("marks", "TEXT", false, 0, null, 1));
            arrayMap.put("create_time", new c_2.a_2("create_time", "INTEGER", false, 0, null, 1));
            arrayMap.put("update_time", new c_2.a_2("update_time", "INTEGER", false, 0, null, 1));
            arrayMap.put("audio_status", new c_2.a_2("audio_status", "INTEGER", true, 0, null, 1));
            arrayMap.put("sentence", new c_2.a_2("sentence", "TEXT", false, 0, null, 1));
            arrayMap.put("json", new c_2.a_2("json", "TEXT", false, 0, null, 1));
            arrayMap.put("keywords", new c_2.a_2("keywords", "TEXT", false, 0, null, 1));
            // The expected table has no foreign keys and no indices.
            c_2 expected = new c_2(arrayMap, new HashSet(0), new HashSet(0));

            Cursor columnCursor = db.b("PRAGMA table_info(`audio_history`)");
            HashMap columns = new HashMap();
            try {
               // Rows are read only when the result has columns; otherwise columns stays empty and
               // cannot equal the expected 15-column map.
               if (columnCursor.getColumnCount() > 0) {
                  int nameColumn = columnCursor.getColumnIndex("name");
                  int typeColumn = columnCursor.getColumnIndex("type");
                  int notNullColumn = columnCursor.getColumnIndex("notnull");
                  int primaryKeyColumn = columnCursor.getColumnIndex("pk");
                  int defaultValueColumn = columnCursor.getColumnIndex("dflt_value");
                  while (columnCursor.moveToNext()) {
                     String name = columnCursor.getString(nameColumn);
                     String type = columnCursor.getString(typeColumn);
                     // Any non-zero notnull value counts as not-null.
                     boolean notNull = columnCursor.getInt(notNullColumn) != 0;
                     // pk is the column's 1-based position in the primary key, or 0 when it is not
                     // part of it.
                     int primaryKeyPosition = columnCursor.getInt(primaryKeyColumn);
                     String defaultValue = columnCursor.getString(defaultValueColumn);
                     columns.put(name, new c_2.a_2(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                  }
               }
            } finally {
               // Closed in finally so the cursor is released even if reading a row throws.
               columnCursor.close();
            }

            HashSet foreignKeys = new HashSet();
            Cursor foreignKeyCursor = db.b("PRAGMA foreign_key_list(`audio_history`)");
            try {
               int idColumn = foreignKeyCursor.getColumnIndex("id");
               int seqColumn = foreignKeyCursor.getColumnIndex("seq");
               int tableColumn = foreignKeyCursor.getColumnIndex("table");
               int onDeleteColumn = foreignKeyCursor.getColumnIndex("on_delete");
               int onUpdateColumn = foreignKeyCursor.getColumnIndex("on_update");
               ArrayList mappings = c_2.a(foreignKeyCursor);
               int count = foreignKeyCursor.getCount();
               // Only rows with seq 0 start a key, so a key spanning several columns is added
               // once. For example, key id 3 over two columns has rows seq 0 and seq 1; the seq 0
               // row gathers p and q from both mappings whose n is 3.
               for (int position = 0; position < count; position++) {
                  foreignKeyCursor.moveToPosition(position);
                  if (foreignKeyCursor.getInt(seqColumn) == 0) {
                     int id = foreignKeyCursor.getInt(idColumn);
                     ArrayList fromColumns = new ArrayList();
                     ArrayList toColumns = new ArrayList();
                     for (c_2.c_3 mapping : (ArrayList<c_2.c_3>) mappings) {
                        if (mapping.n == id) {
                           fromColumns.add(mapping.p);
                           toColumns.add(mapping.q);
                        }
                     }
                     foreignKeys.add(new c_2.b_2(foreignKeyCursor.getString(tableColumn), foreignKeyCursor.getString(onDeleteColumn),
                           foreignKeyCursor.getString(onUpdateColumn), fromColumns, toColumns));
                  }
               }
            } finally {
               foreignKeyCursor.close();
            }

            // Indices stay null when they cannot be read completely.
            Cursor indexCursor = db.b("PRAGMA index_list(`audio_history`)");
            HashSet indices = null;
            try {
               int nameColumn = indexCursor.getColumnIndex("name");
               int originColumn = indexCursor.getColumnIndex("origin");
               int uniqueColumn = indexCursor.getColumnIndex("unique");
               // If the result lacks any of these three columns, indices stays null.
               if (nameColumn != -1 && originColumn != -1 && uniqueColumn != -1) {
                  HashSet readIndices = new HashSet();
                  boolean complete = true;
                  while (indexCursor.moveToNext()) {
                     // Only origin "c" rows, which SQLite uses for indices made by CREATE INDEX,
                     // are compared; indices from UNIQUE or PRIMARY KEY constraints are skipped.
                     if (!"c".equals(indexCursor.getString(originColumn))) {
                        continue;
                     }
                     c_2.d_2 index = c_2.b(db, indexCursor.getString(nameColumn), indexCursor.getInt(uniqueColumn) == 1);
                     // One unreadable index leaves the whole index set null instead of partial.
                     if (index == null) {
                        complete = false;
                        break;
                     }
                     readIndices.add(index);
                  }
                  if (complete) {
                     indices = readIndices;
                  }
               }
            } finally {
               indexCursor.close();
            }

            c_2 found = new c_2(columns, foreignKeys, indices);
            // A match returns a valid result with no message. Otherwise the message names the
            // table and entity and prints both descriptions for debugging.
            if (expected.equals(found)) {
               return new u_2.b_2(null, true);
            }
            return new u_2.b_2("audio_history(com.youdao.record.audio.dao.AudioEntity).\n Expected:\n" + expected + "\n Found:\n" + found, false);
         }
      });
      Context context = config.b;
      // A null context fails with IllegalArgumentException instead of producing a helper.
      if (context != null) {
         return new n1.b_2(context, config.c, openHelper, false);
      }
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
   }

   @Override
   public final m_2 d() {
      // Built over the single table audio_history, with both maps empty.
      return new m_2(this, new HashMap(0), new HashMap(0), "audio_history");
   }

   @Override
   public final List f() {
      // Empty, fixed-size list.
      return Arrays.asList(new j1.b_2[0]);
   }

   @Override
   public final Set<Class<? extends j1.a_2>> g() {
      return new HashSet();
   }

   @Override
   public final Map<Class<?>, List<Class<?>>> h() {
      HashMap hashMap = new HashMap();
      // AudioDao is registered with an empty list of classes.
      hashMap.put(AudioDao.class, Collections.emptyList());
      return hashMap;
   }

   @Override
   public final AudioDao getAudioHistoryDao() {
      AudioDaoImpl instance;
      // Fast path with no lock once the instance exists.
      if (this.audioDaoImpl != null) {
         return this.audioDaoImpl;
      }
      synchronized (this) {
         // Re-checked under the lock so two threads that both saw null create only one
         // AudioDaoImpl.
         if (this.audioDaoImpl == null) {
            this.audioDaoImpl = new AudioDaoImpl(this);
         }
         // Read into a local so the return does not read the volatile field again.
         instance = this.audioDaoImpl;
      }
      return instance;
   }
}
