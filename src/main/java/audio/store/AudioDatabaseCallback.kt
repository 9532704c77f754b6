package audio.store

import android.util.Log
import com.cydetro.record.audio.dao.AudioDatabase_Impl
import s3.X_2
import s3.h0_2
import s3.i0_2

/**
 * Room open helper for audio_history; the identity hash it writes must match the one checked when
 * opening.
 */
class AudioDatabaseCallback(
    @JvmField val database: AudioDatabase_Impl,
    version: Int,
) : h0_2(version) {

    /**
     * Creates the schema on a fresh database and records the identity hash in row 42.
     */
    override fun a(db: y3.d_2) {
        db.k("CREATE TABLE IF NOT EXISTS `audio_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `request_id` TEXT, `source` INTEGER, `language` TEXT, `title` TEXT, `audio_path` TEXT, `audio_type` TEXT, `audio_duration` INTEGER NOT NULL, `marks` TEXT, `create_time` INTEGER, `update_time` INTEGER, `audio_status` INTEGER NOT NULL, `sentence` TEXT, `json` TEXT, `keywords` TEXT, `scene` TEXT, `summary` TEXT, `trans_language` TEXT)")
        db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // REPLACE keeps a single master row so a later check reads only the current hash.
        db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6bf3bdc5a89f157228c00c686cdaebe')")
    }

    /**
     * Destructive migration: drops all data in audio_history before the table is recreated.
     */
    override fun b(db: y3.d_2) {
        db.k("DROP TABLE IF EXISTS `audio_history`")
        val list = database.g
        if (list != null) {
            val size = list.size
            for (i in 0 until size) {
                // the callbacks have no work to do on a destructive migration
                database.g[i] as X_2
            }
        }
    }

    /**
     * Hands the freshly created database to each registered callback.
     */
    override fun c(db: y3.d_2) {
        val list = database.g
        if (list != null) {
            val size = list.size
            for (i in 0 until size) {
                (database.g[i] as X_2).a(db)
            }
        }
    }

    /**
     * Runs on open: stores the database and sets up invalidation tracking before callbacks see it.
     */
    override fun d(db: y3.d_2) {
        database.a = db
        // set up the invalidation tracker for the opened database once
        val tracker = database.e
        // Locking on tracker.m keeps two opens from creating the temp table twice.
        synchronized(tracker.m) {
            if (tracker.h) {
                Log.e("ROOM", "Invalidation tracker is initialized twice :/.")
            } else {
                // The modification log is a temp table, so it lives only as long as this
                // connection and must be rebuilt on every open.
                db.k("PRAGMA temp_store = MEMORY;")
                db.k("PRAGMA recursive_triggers='ON';")
                db.k("CREATE TEMP TABLE room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
                tracker.f(db)
                // Precompiled statement that clears invalidated flags once they have been read.
                tracker.i = db.s("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1")
                tracker.h = true
            }
        }
        val list = database.g
        if (list != null) {
            val size = list.size
            for (i in 0 until size) {
                // the callbacks have no work to do on open
                database.g[i] as X_2
            }
        }
    }

    override fun e(db: y3.d_2) {
    }

    /**
     * Drops leftover FTS content sync triggers; the names are collected first so the cursor is
     * closed before any DROP runs.
     */
    override fun f(db: y3.d_2) {
        val triggers = buildList {
            db.a("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getString(0))
                }
            }
        }
        for (triggerName in triggers) {
            // Only triggers with this prefix are removed; all other triggers stay.
            if (triggerName.startsWith("room_fts_content_sync_")) {
                db.k("DROP TRIGGER IF EXISTS $triggerName")
            }
        }
    }

    /**
     * Checks that the table on disk matches the entity schema; a mismatch returns false with both
     * descriptions.
     */
    override fun g(db: y3.d_2): i0_2 {
        // Holds the 18 entity columns; only id is a primary key (position 1), and only id,
        // audio_duration and audio_status are NOT NULL.
        val hashMap = HashMap<String, u3.b_2>(18)
        hashMap.put("id", u3.b_2("id", "INTEGER", true, 1, null, 1))
        hashMap.put("request_id", u3.b_2("request_id", "TEXT", false, 0, null, 1))
        hashMap.put("source", u3.b_2("source", "INTEGER", false, 0, null, 1))
        hashMap.put("language", u3.b_2("language", "TEXT", false, 0, null, 1))
        hashMap.put("title", u3.b_2("title", "TEXT", false, 0, null, 1))
        hashMap.put("audio_path", u3.b_2("audio_path", "TEXT", false, 0, null, 1))
        hashMap.put("audio_type", u3.b_2("audio_type", "TEXT", false, 0, null, 1))
        hashMap.put("audio_duration", u3.b_2("audio_duration", "INTEGER", true, 0, null, 1))
        hashMap.put("marks", u3.b_2("marks", "TEXT", false, 0, null, 1))
        hashMap.put("create_time", u3.b_2("create_time", "INTEGER", false, 0, null, 1))
        hashMap.put("update_time", u3.b_2("update_time", "INTEGER", false, 0, null, 1))
        hashMap.put("audio_status", u3.b_2("audio_status", "INTEGER", true, 0, null, 1))
        hashMap.put("sentence", u3.b_2("sentence", "TEXT", false, 0, null, 1))
        hashMap.put("json", u3.b_2("json", "TEXT", false, 0, null, 1))
        hashMap.put("keywords", u3.b_2("keywords", "TEXT", false, 0, null, 1))
        hashMap.put("scene", u3.b_2("scene", "TEXT", false, 0, null, 1))
        hashMap.put("summary", u3.b_2("summary", "TEXT", false, 0, null, 1))
        hashMap.put("trans_language", u3.b_2("trans_language", "TEXT", false, 0, null, 1))
        val expected = u3.h_2("audio_history", hashMap, HashSet<u3.d_2>(0), HashSet<u3.g_2>(0))

        // read the table's actual columns, foreign keys and indices
        val existingColumns: Map<String, u3.b_2> = db.a("PRAGMA table_info(`audio_history`)").use { cursor ->
            if (cursor.columnCount <= 0) {
                // A table that does not exist gives no columns, so the comparison below fails.
                emptyMap()
            } else {
                val nameIndex = cursor.getColumnIndex("name")
                val typeIndex = cursor.getColumnIndex("type")
                val notNullIndex = cursor.getColumnIndex("notnull")
                val primaryKeyIndex = cursor.getColumnIndex("pk")
                val defaultValueIndex = cursor.getColumnIndex("dflt_value")
                buildMap {
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(nameIndex)
                        val type = cursor.getString(typeIndex)
                        val notNull = cursor.getInt(notNullIndex) != 0
                        val primaryKeyPosition = cursor.getInt(primaryKeyIndex)
                        // dflt_value is null when a column has no default.
                        val defaultValue: String? = cursor.getString(defaultValueIndex)
                        put(name, u3.b_2(name, type, notNull, primaryKeyPosition, defaultValue, 2))
                    }
                }
            }
        }

        val existingForeignKeys = db.a("PRAGMA foreign_key_list(`audio_history`)").use { cursor ->
            val idIndex = cursor.getColumnIndex("id")
            val seqIndex = cursor.getColumnIndex("seq")
            val tableIndex = cursor.getColumnIndex("table")
            val onDeleteIndex = cursor.getColumnIndex("on_delete")
            val onUpdateIndex = cursor.getColumnIndex("on_update")
            val columnMappings = k8.d_2.X(cursor)
            cursor.moveToPosition(-1)
            buildSet {
                while (cursor.moveToNext()) {
                    // Composite foreign keys span several rows; only seq 0 starts a key, and its
                    // columns are gathered by id.
                    if (cursor.getInt(seqIndex) != 0) {
                        continue
                    }
                    val id = cursor.getInt(idIndex)
                    val fromColumns = ArrayList<String>()
                    val toColumns = ArrayList<String>()
                    for (mapping in columnMappings.filter { it.w == id }) {
                        fromColumns.add(mapping.y)
                        toColumns.add(mapping.z)
                    }
                    add(
                        u3.d_2(
                            cursor.getString(tableIndex),
                            cursor.getString(onDeleteIndex),
                            cursor.getString(onUpdateIndex),
                            fromColumns,
                            toColumns
                        )
                    )
                }
            }
        }

        val existingIndices = db.a("PRAGMA index_list(`audio_history`)").use { cursor ->
            val nameIndex = cursor.getColumnIndex("name")
            val originIndex = cursor.getColumnIndex("origin")
            val uniqueIndex = cursor.getColumnIndex("unique")
            if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                null
            } else {
                buildSet {
                    while (cursor.moveToNext()) {
                        // Only explicitly created indices (origin "c") are compared, not ones made
                        // by UNIQUE or PRIMARY KEY.
                        if ("c" != cursor.getString(originIndex)) {
                            continue
                        }
                        val name = cursor.getString(nameIndex)
                        val unique = cursor.getInt(uniqueIndex) == 1
                        // If one index cannot be read, the whole index set becomes null.
                        val index = k8.d_2.Y(db, name, unique) ?: return@use null
                        add(index)
                    }
                }
            }
        }

        val existing = u3.h_2("audio_history", existingColumns, existingForeignKeys, existingIndices)
        if (expected == existing) {
            return i0_2(true, null)
        }
        return i0_2(false, "audio_history(com.cydetro.record.audio.dao.AudioEntity).\n Expected:\n" + expected + "\n Found:\n" + existing)
    }
}
