package com.cydetro.record.audio.dao

import androidx.room.Room
import audio.store.AudioDao
import audio.store.AudioHistoryMigration1To2
import audio.store.AudioHistorySeedCallback
import app.home.BaseApplication as AppCompanion
import androidx.room.RoomDatabase

/**
 * Database for the audio history, stored as "audio_history.db".
 */
abstract class AudioDatabase : RoomDatabase() {
    abstract fun audioDao(): AudioDao
    fun audioHistoryDao(): AudioDao = audioDao()

    companion object {
        /**
         * This is set once by the companion init. An exception thrown there surfaces as
         * ExceptionInInitializerError, and the class stays unusable for the rest of the process.
         */
        val INSTANCE: AudioDatabase
        val instance: AudioDatabase get() = INSTANCE

        // Configures the database, then creates AudioDatabase_Impl by name and wires it to the configuration
        init {
            val migration = AudioHistoryMigration1To2()
            val context = AppCompanion.getInstance()
            val builder = Room.databaseBuilder(context, AudioDatabase::class.java, "audio_history.db")
            // Main-thread queries are allowed, so DAO calls made on the UI thread do not throw.
            builder.allowMainThreadQueries()
            builder.addCallback(AudioHistorySeedCallback())
            builder.addMigrations(migration)
            // Assigned last, so INSTANCE is set only after every check above has passed.
            INSTANCE = builder.build()
        }
    }
}
