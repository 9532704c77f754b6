package com.cydetro.record.audio.dao

import android.app.ActivityManager
import audio.store.AudioDao
import audio.store.AudioHistoryMigration1To2
import audio.store.AudioHistorySeedCallback
import autoclose.AutoCloseCallback
import kotlin.text.w_2
import migration.SchemaMigration
import app.home.AppCompanion
import roomdb.AutoCloserHolder
import roomdb.BaseDatabase
import roomdb.DatabaseBuilder
import roomdb.DatabaseConfig
import roomdb.DatabaseConfigHolder
import roomdb.JournalMode
import roomdb.MultiInstanceInvalidationClient
import roomdb.TransactionExecutor
import sqliteframework.FrameworkOpenHelperFactory
import taskexecutor.TaskExecutors
import java.util.Arrays
import java.util.BitSet

/**
 * Database for the audio history, stored as "audio_history.db".
 */
abstract class AudioDatabase : BaseDatabase() {
    abstract fun audioDao(): AudioDao

    companion object {
        /**
         * This is set once by the companion init. An exception thrown there surfaces as
         * ExceptionInInitializerError, and the class stays unusable for the rest of the process.
         */
        val INSTANCE: AudioDatabase

        // Configures the database, then creates AudioDatabase_Impl by name and wires it to the configuration
        init {
            val migration = AudioHistoryMigration1To2()
            val context = AppCompanion.getInstance()
            if (w_2.h("audio_history.db")) {
                throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            }
            val builder = DatabaseBuilder(context, AudioDatabase::class.java, "audio_history.db")
            // Main-thread queries are allowed, so DAO calls made on the UI thread do not throw.
            builder.allowMainThreadQueries = true
            val callbacks = builder.callbacks
            callbacks.add(AudioHistorySeedCallback())
            val migrations = arrayOf<SchemaMigration>(migration)
            // Every start and end version of the supplied migrations is recorded here. Further
            // down, the set is checked against the versions marked as not requiring migration.
            if (builder.migrationVersions == null) {
                builder.migrationVersions = HashSet()
            }
            // Only one migration is supplied, so index 0 and a copy of length 1 cover all of them.
            val firstMigration = migrations[0]
            builder.migrationVersions!!.add(firstMigration.startVersion)
            builder.migrationVersions!!.add(firstMigration.endVersion)
            builder.migrationRegistry.addMigrations(Arrays.copyOf(migrations, 1))

            // If neither executor is set, both share the IO executor. If only one is set, the
            // other reuses it. After this step, both are non-null.
            val queryExecutor = builder.queryExecutor
            if (queryExecutor == null && builder.transactionExecutor == null) {
                builder.transactionExecutor = TaskExecutors.ioThreadExecutor
                builder.queryExecutor = builder.transactionExecutor
            } else if (queryExecutor != null && builder.transactionExecutor == null) {
                builder.transactionExecutor = queryExecutor
            } else if (queryExecutor == null) {
                builder.queryExecutor = builder.transactionExecutor
            }

            val migrationVersions = builder.migrationVersions
            val notRequiredFrom = builder.migrationsNotRequiredFrom
            // A version can be either migrated or exempt from migration, never both.
            if (migrationVersions != null) {
                for (version in migrationVersions) {
                    if (notRequiredFrom.contains(version)) {
                        throw IllegalArgumentException("Inconsistency detected. A Migration was supplied to addMigration(Migration... migrations) that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(int... startVersions). Start version: $version")
                    }
                }
            }

            val openHelperFactory = FrameworkOpenHelperFactory()
            // Auto-closing is never configured here, so the timeout stays at or below zero and
            // this branch is skipped.
            if (builder.autoCloseTimeout > 0L) {
                if (builder.name != null) {
                    throw IllegalArgumentException("Required value was null.")
                }
                throw IllegalArgumentException("Cannot create auto-closing database for an in-memory database.")
            }

            val allowMainThreadQueries = builder.allowMainThreadQueries
            var journalMode = builder.journalMode
            val builderContext = builder.context
            // AUTOMATIC resolves to write-ahead logging, except on low-RAM devices or when no
            // ActivityManager is available. In those cases it falls back to TRUNCATE.
            if (journalMode == JournalMode.AUTOMATIC) {
                val activityManager = builderContext.getSystemService("activity") as? ActivityManager
                journalMode = if (activityManager != null) {
                    if (!activityManager.isLowRamDevice) JournalMode.WRITE_AHEAD_LOGGING else JournalMode.TRUNCATE
                } else {
                    JournalMode.TRUNCATE
                }
            }
            val configQueryExecutor = builder.queryExecutor
                ?: throw IllegalArgumentException("Required value was null.")
            val configTransactionExecutor = builder.transactionExecutor
                ?: throw IllegalArgumentException("Required value was null.")
            val config = DatabaseConfig(
                builderContext,
                builder.name,
                openHelperFactory,
                builder.migrationRegistry,
                callbacks,
                allowMainThreadQueries,
                journalMode,
                configQueryExecutor,
                configTransactionExecutor,
                null,
                builder.requireMigration,
                false,
                notRequiredFrom,
                null,
                null,
                null,
                null,
                builder.typeConverters,
                builder.autoMigrationSpecs
            )

            // The implementation class is located by name, relative to the package plus "_Impl".
            // It must keep a public no-arg constructor because newInstance is used.
            val klass = builder.klass
            val fullPackage = klass.getPackage()!!.name
            var postPackageName = klass.canonicalName!!
            // A class in the default package has an empty package name. In that case nothing is
            // stripped here and no package prefix is added below.
            if (fullPackage.length != 0) {
                postPackageName = postPackageName.substring(fullPackage.length + 1)
            }
            val implName = w_2.j(postPackageName, '_') + "_Impl"
            val instance: Any
            try {
                val implClass = Class.forName(
                    if (fullPackage.length == 0) implName else "$fullPackage.$implName",
                    true,
                    klass.classLoader
                )
                instance = implClass.newInstance()
            } catch (e: ClassNotFoundException) {
                throw RuntimeException("Cannot find implementation for ${klass.canonicalName}. $implName does not exist")
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot access the constructor $klass.canonicalName")
            } catch (e: InstantiationException) {
                throw RuntimeException("Failed to create an instance of $klass.canonicalName")
            }
            val database = instance as BaseDatabase
            // The open helper is created before specs, converters and executors are wired, and the
            // later steps unwrap it.
            database.internalOpenHelper = database.createOpenHelper(config)

            val requiredSpecs = database.getRequiredAutoMigrationSpecs()
            val usedSpecs = BitSet()
            val autoMigrationSpecs = database.autoMigrationSpecs
            val providedSpecs = config.autoMigrationSpecs
            // Each required spec is matched against the provided ones, scanning from the end, so
            // the last assignable entry wins. A missing spec fails the build.
            for (spec in requiredSpecs) {
                var foundIndex = -1
                for (index in providedSpecs.indices.reversed()) {
                    if (spec.isAssignableFrom(providedSpecs[index].javaClass)) {
                        usedSpecs.set(index)
                        foundIndex = index
                        break
                    }
                }
                if (foundIndex < 0) {
                    throw IllegalArgumentException("A required auto migration spec (${spec.canonicalName}) is missing in the database configuration.")
                }
                autoMigrationSpecs[spec] = providedSpecs[foundIndex]
            }
            // Any provided spec that no requirement used is rejected, so specs and requirements
            // must match exactly.
            for (index in providedSpecs.indices.reversed()) {
                if (!usedSpecs.get(index)) {
                    throw IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
                }
            }

            // An auto migration is registered only when no migration already exists for the same
            // start-to-end pair, so manually added migrations take precedence.
            for (autoMigration in database.getAutoMigrations(autoMigrationSpecs)) {
                val registry = config.migrationRegistry
                val registered = registry.migrations
                val containsKey = if (registered.containsKey(autoMigration.startVersion)) {
                    (registered[autoMigration.startVersion] ?: emptyMap()).containsKey(autoMigration.endVersion)
                } else {
                    false
                }
                if (!containsKey) {
                    registry.addMigration(autoMigration)
                }
            }

            // These holders are present only when the open helper wraps them. Otherwise the config
            // and the auto-closer are left unset.
            val configHolder = BaseDatabase.unwrapOpenHelper(DatabaseConfigHolder::class.java, database.getOpenHelper())
            if (configHolder != null) {
                configHolder.config = config
            }
            val autoCloserHolder = BaseDatabase.unwrapOpenHelper(AutoCloserHolder::class.java, database.getOpenHelper())
            val tracker = database.changeTracker
            if (autoCloserHolder != null) {
                val autoCloser = autoCloserHolder.autoCloser
                database.autoCloser = autoCloser
                tracker.autoCloser = autoCloser
                autoCloser.onAutoClose = AutoCloseCallback(tracker, 14)
            }
            // Write-ahead logging is enabled only when the resolved journal mode is
            // WRITE_AHEAD_LOGGING, not for TRUNCATE.
            database.getOpenHelper().setWriteAheadLoggingEnabled(config.journalMode == JournalMode.WRITE_AHEAD_LOGGING)
            database.callbacks = config.callbacks
            database.queryExecutor = config.queryExecutor
            database.transactionExecutor = TransactionExecutor(config.transactionExecutor)
            database.allowMainThreadQueries = config.allowMainThreadQueries
            val serviceIntent = config.multiInstanceServiceIntent
            if (serviceIntent != null) {
                val name = config.name ?: throw IllegalArgumentException("Required value was null.")
                MultiInstanceInvalidationClient(config.context, name, serviceIntent, tracker, tracker.database.queryExecutor)
            }

            // Type converters are matched the same way as specs: each required one must be
            // provided, and every provided one must be required.
            val requiredConverters = database.getRequiredTypeConverters()
            val usedConverters = BitSet()
            val providedConverters = config.typeConverters
            for ((daoClass, converters) in requiredConverters) {
                for (converter in converters) {
                    var foundIndex = -1
                    for (index in providedConverters.indices.reversed()) {
                        if (converter.isAssignableFrom(providedConverters[index].javaClass)) {
                            usedConverters.set(index)
                            foundIndex = index
                            break
                        }
                    }
                    if (foundIndex < 0) {
                        throw IllegalArgumentException("A required type converter ($converter) for ${daoClass.canonicalName} is missing in the database configuration.")
                    }
                    database.typeConverters[converter] = providedConverters[foundIndex]
                }
            }
            for (index in providedConverters.indices.reversed()) {
                if (!usedConverters.get(index)) {
                    throw IllegalArgumentException("Unexpected type converter ${providedConverters[index]}. Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.")
                }
            }
            // Assigned last, so INSTANCE is set only after every check above has passed.
            INSTANCE = database as AudioDatabase
        }
    }
}
