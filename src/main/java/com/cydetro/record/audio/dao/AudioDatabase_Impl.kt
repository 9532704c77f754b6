/*
 * Room database implementation for the single audio_history table. Room builds the open helper and
 * invalidation tracker from the configuration made in AudioDatabase's builder.
 * AudioDatabaseCallback reports each open back through onDatabaseOpened. The DAO is created
 * lazily, once per database instance.
 */
package com.cydetro.record.audio.dao

import audio.store.AudioDao
import audio.store.AudioDatabaseCallback
import audio.store.AudioHistoryDaoImpl
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.InvalidationTracker
import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Arrays
import java.util.Collections

class AudioDatabase_Impl : AudioDatabase() {
    @Volatile
    private var _audioDao: AudioHistoryDaoImpl? = null

    override fun createInvalidationTracker(): InvalidationTracker {
        // No shadow tables or views, so the tracker watches only audio_history.
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, shadowTablesMap, viewTables, "audio_history")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // When it opens the database, RoomOpenHelper compares the stored schema identity with
        // these two hashes.
        val openCallback = RoomOpenHelper(
            config,
            AudioDatabaseCallback(this, 2),
            "b6bf3bdc5a89f157228c00c686cdaebe",
            "0d87e010f8e3e0104cf96b786138e6cd"
        )
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name, openCallback, false, false)
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // No auto-migrations; the 1-to-2 migration comes from AudioDatabase's builder.
        return Arrays.asList(*arrayOf<Migration>())
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val typeConverters = HashMap<Class<*>, List<Class<*>>>()
        // AudioDao is listed with an empty list, meaning it needs no type converters.
        typeConverters[AudioDao::class.java] = Collections.emptyList()
        return typeConverters
    }

    // AudioDatabaseCallback, Room's open-helper delegate, reaches these protected members here.
    internal val callbacks: List<Callback>? get() = mCallbacks

    internal fun onDatabaseOpened(db: SupportSQLiteDatabase) {
        // mDatabase is set first so the tracker initialised next works against this open database.
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    override fun clearAllTables() {
        super.assertNotMainThread()
        val db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            db.execSQL("DELETE FROM `audio_history`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // A FULL checkpoint copies the write-ahead log into the main file before VACUUM; the
            // returned cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction, so it is skipped while one is still
            // open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    override fun audioDao(): AudioDao {
        // Fast path reads the volatile field without locking; the synchronized re-check ensures
        // two racing threads never build two DAO instances.
        _audioDao?.let { return it }
        synchronized(this) {
            if (_audioDao == null) {
                _audioDao = AudioHistoryDaoImpl(this)
            }
            return _audioDao!!
        }
    }
}
