/*
 * Routes one object through many callback interfaces, with `target` holding whatever each callback
 * acts on and `kind` choosing the branch inside `accept`, `apply`, `runDatabaseTask`, `invoke` and
 * `onTouchExplorationStateChanged`. Every override casts `target` to the type its branch expects,
 * so a `Dispatcher` must be built with a `target` whose type matches the `kind` and the interface
 * it will be called through, or the cast throws. The database branches each do their work inside
 * one SQLite transaction. `loadSlaves` chains parsing a weights file, renaming tensors, building a
 * `FeatureModel` and starting one rule download per slave.
 */
package app.core

import accessibility.TouchExplorationListener
import analytics.AnalyticsEventTime
import analytics.MetricsListener
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.widget.AutoCompleteTextView
import captions.CueBatch
import collect.FrozenList
import collect.FrozenListBuilder
import com.appsflyer.internal.AFa1dSDK
import com.appsflyer.internal.AFd1cSDK
import com.appsflyer.internal.AFe1zSDK
import com.google.android.material.search.SearchBar
import crashshield.CrashShield
import downloads.FileCallback
import errorreport.ConfigParser
import extractor.SeekTable
import extractor.TimestampConverter
import featurecheck.EnabledCallback
import guard.CriticalSection
import instrument.ReportFiles
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import mapping.RowMapper
import mediautil.ListenerEvent
import mediautil.MathUtils
import mediautil.ValueConsumer
import metrics.ClientMetrics
import metrics.ClientMetricsBuilder
import metrics.DropReason
import ml.FeatureModel
import ml.FloatArrayTensor
import ml.ModelSlave
import ml.SlaveDownloads
import ml.WeightParser
import org.json.JSONObject
import persistence.EventStore
import pipeline.ValueTransform
import playback.PlaybackHook
import player.MediaMetadata
import player.MetadataEntry
import player.PlayerListener
import player.TrackGroupArray
import player.TrackSelectionParameters
import playercore.DecoderStats
import playercore.PlaybackError
import playercore.PlayerHook
import playercore.PlayerState
import queries.StoreQueryCallback
import scheduling.EventStoreSource
import scheduling.UploadRunner
import snapshots.SnapshotRegistry
import source.LoadData
import source.LoadEventInfo
import subtitle.ChunkEntry
import subtitle.ChunkInfo
import subtitle.ChunkQueue
import subtitle.CueEncoder
import tasks.PendingTask
import tasks.PendingTasks
import tasks.TaskContinuation
import textfield.DropdownHelpers
import textfield.DropdownIconDelegate
import transform.Mapper
import transport.TransportTarget

/**
 * `kind` matters only in the five overrides that branch on it; `adjustTimeUs`, `removeListener`,
 * `loadSlaves`, `logDebug`, `buildSegments`, `transformModel` and `onRemoteConfigUpdateFinished`
 * ignore it and use `target` alone.
 */
class Dispatcher(
    val target: Any?,
    val kind: Int
) : TrackInfoFactory, ValueTransform, CriticalSection, TimestampConverter, EnabledCallback,
    TouchExplorationListener, TaskContinuation, Mapper, FileCallback, ValueConsumer, AFd1cSDK,
    PlaybackHook, ListenerEvent, PlayerHook {

    /**
     * Kind 14 matches no `when` branch, so every branching override takes its `else` path for this
     * instance; `removeListener` expects exactly this kind of function target.
     */
    constructor(function: Function2<*, *, *>) : this(function as kotlin.jvm.internal.o_2, 14)

    /**
     * The event time is dropped; only `target` and `kind` are kept.
     */
    constructor(eventTime: AnalyticsEventTime, target: Any?, kind: Int) : this(target, kind)

    /**
     * Only `loadData` survives, with kind 27, so `invoke` later copies its `dataType` into
     * `MetricsListener.ioErrorType`; the event time, load info, error and cancel flag are
     * discarded.
     */
    constructor(
        eventTime: AnalyticsEventTime,
        loadEventInfo: LoadEventInfo,
        loadData: LoadData,
        error: IOException,
        wasCanceled: Boolean
    ) : this(loadData, 27)

    /**
     * Converts microseconds to a sample index, multiplying before dividing so whole-sample
     * precision is kept, then clamps to the last sample. For example, 500000 µs at 44100 Hz gives
     * 22050, which becomes 9999 if `totalSamples` is 10000.
     */
    override fun adjustTimeUs(timeUs: Long): Long {
        val seekTable = target as SeekTable
        return MathUtils.constrainValue(timeUs * seekTable.sampleRate / 1000000, 0, seekTable.totalSamples - 1L)
    }

    /**
     * Kind 15 encodes the chunk and queues it; every other kind just appends the raw `ChunkInfo`
     * to a list builder.
     */
    override fun accept(value: Any?) {
        when (kind) {
            15 -> {
                val chunkInfo = value as ChunkInfo
                val queue = target as ChunkQueue
                val entry = ChunkEntry(
                    chunkInfo.startTimeUs,
                    CueEncoder.encode(chunkInfo.cues, chunkInfo.durationUs),
                    null
                )
                // The entry is stored in `samples` even when it is not written now. It goes to
                // output only if `seekTimeUs` holds that marker value or the chunk starts at or
                // after it. With a seek at 5000000, a chunk starting at 4000000 is held back,
                // while one starting at 5000000 is written.
                queue.samples.add(entry)
                val seekTimeUs = queue.seekTimeUs
                if (seekTimeUs == -9223372036854775807L || chunkInfo.startTimeUs >= seekTimeUs) {
                    queue.writeToOutput(entry)
                }
            }

            else -> (target as FrozenListBuilder).add(value as ChunkInfo)
        }
    }


    /**
     * Kind 11 returns its input unchanged; any other kind ignores the input and returns `target`.
     */
    override fun apply(value: Any?): Any? {
        return when (kind) {
            11 -> value
            else -> target
        }
    }

    /**
     * Replaces `applyObservers` with a filtered new list under `SnapshotRegistry.lock` instead of
     * mutating it, and matches by `equals`. If the listener is absent, an equal-content list is
     * still assigned.
     */
    fun removeListener() {
        val listener = target as kotlin.jvm.internal.o_2
        synchronized(SnapshotRegistry.lock) {
            val list = SnapshotRegistry.applyObservers
            var removedFlag = false
            // Drops only the first matching observer.
            SnapshotRegistry.applyObservers = list.filter { element ->
                if (!removedFlag && element == listener) {
                    removedFlag = true
                    false
                } else {
                    true
                }
            }
        }
    }

    /**
     * If any stage fails (unreadable file, truncated data, a null mapped name, or a model
     * constructor exception), the model stays null and no downloads start.
     */
    override fun loadSlaves(file: File) {
        val slaves: ArrayList<ModelSlave> = target as ArrayList<ModelSlave>
        var weights: HashMap<String, FloatArrayTensor>? = null
        // The inner catch swallows ordinary exceptions, leaving `weights` null; only other
        // throwables reach `CrashShield.handleThrowable`. When `WeightParser` is already flagged,
        // parsing is skipped entirely.
        if (!CrashShield.isObjectCrashing(WeightParser::class.java)) {
            try {
                try {
                    // Layout: little-endian JSON length, JSON of tensor shapes, then the float data.
                    val fileinputstream = FileInputStream(file)
                    // `available()` is taken as the file size, and the whole file is read into
                    // memory at once.
                    val available = fileinputstream.available()
                    val dataInputStream = DataInputStream(fileinputstream)
                    val stream = ByteArray(available)
                    dataInputStream.readFully(stream)
                    dataInputStream.close()
                    // At least 4 bytes are needed for the length header; a shorter file leaves
                    // `weights` null.
                    if (available >= 4) {
                        val buffer = ByteBuffer.wrap(stream, 0, 4)
                        buffer.order(ByteOrder.LITTLE_ENDIAN)
                        val jsonLength = buffer.getInt()
                        // Tensor data begins right after the header and the JSON; a 20-byte JSON
                        // puts the first float at byte 24.
                        var offset = 4 + jsonLength
                        if (available >= offset) {
                            val json = JSONObject(String(stream, 4, jsonLength, Charsets.UTF_8))
                            val names = json.names()
                            val count = names.length()
                            val keys = Array<String?>(count) { names.getString(it) }
                            // Tensors are read in sorted name order, so the float data must be
                            // stored in that order. For `{"b":[2],"a":[3]}`, the 3 floats of `a`
                            // (12 bytes) come before the 2 of `b`.
                            if (count > 1) {
                                keys.sort()
                            }
                            val parsed = HashMap<String, FloatArrayTensor>()
                            var complete = true
                            for (index in 0 until count) {
                                val label = keys[index] ?: continue
                                val arrDim = json.getJSONArray(label)
                                val numDim = arrDim.length()
                                val dims = IntArray(numDim)
                                // The element count is the product of the dimensions; an empty
                                // shape gives 1. For example, [2,3] gives 6 floats, or 24 bytes.
                                var axisSize = 1
                                for (axis in 0 until numDim) {
                                    dims[axis] = arrDim.getInt(axis)
                                    axisSize *= dims[axis]
                                }
                                val curEnd = offset + axisSize * 4
                                // One tensor running past the end of the file rejects the whole
                                // map, so no partial weights are ever used.
                                if (curEnd > available) {
                                    complete = false
                                    break
                                } else {
                                    parsed[label] = FloatArrayTensor(dims).apply {
                                        val loadBuf =
                                            ByteBuffer.wrap(stream, offset, axisSize * 4).apply {
                                                order(ByteOrder.LITTLE_ENDIAN)
                                            }
                                        // Copies `axisSize` little-endian floats starting at
                                        // `offset` into the tensor's `data`.
                                        loadBuf.asFloatBuffer()[data, 0, axisSize]
                                    }
                                    offset = curEnd
                                }
                            }
                            if (complete) {
                                weights = parsed
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            } catch (e: Throwable) {
                CrashShield.handleThrowable(e, WeightParser::class.java)
            }
        }

        // Names found in `nameMapping` are replaced and all others are kept; a key mapped to null
        // aborts remapping. If two names land on the same key, the one iterated later wins, and
        // `HashMap` order is unspecified.
        var remapped: HashMap<String, FloatArrayTensor>? = null
        if (weights != null) {
            val mapped = HashMap<String, FloatArrayTensor>()
            val nameMapping = if (!CrashShield.isObjectCrashing(FeatureModel::class.java)) {
                try {
                    FeatureModel.weightNameMapping
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(e, FeatureModel::class.java)
                    null
                }
            } else {
                null
            }
            var complete = true
            for ((name, tensor) in weights) {
                var key = name
                if (nameMapping!!.containsKey(name)) {
                    val mappedName = nameMapping[name]
                    if (mappedName == null) {
                        complete = false
                        break
                    }
                    key = mappedName
                }
                mapped[key] = tensor
            }
            if (complete) {
                remapped = mapped
            }
        }

        var model: FeatureModel? = null
        if (remapped != null) {
            try {
                model = FeatureModel(remapped, null)
            } catch (_: Exception) {
            }
        }
        if (model != null) {
            for (slave in slaves) {
                // For example, `useCase` "shield" and `versionId` 3 give "shield_3_rule".
                val ruleName = "${slave.useCase}_${slave.versionId}_rule"
                // Every slave gets its own callback, but they all share the same `model` instance.
                val callback = TaskCallback(slave, 10, model)
                SlaveDownloads.download(slave.ruleUri, ruleName, callback)
            }
        }
    }

    /**
     * Each branch calls `setTransactionSuccessful` only after its work succeeds, and
     * `endTransaction` in `finally` commits or rolls back. A thrown query therefore leaves the
     * database unchanged.
     */
    override fun runDatabaseTask(): Any? {
        when (kind) {
            // Reads every drop record into one `ClientMetrics`; `StoreQueryCallback` fills
            // `droppedHashMap` and `metricsBuilder` from the cursor.
            2 -> {
                val store = target as EventStore
                val metricsBuilder = ClientMetricsBuilder()
                val droppedHashMap: HashMap<String?, Any?> = HashMap<String?, Any?>()

                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                try {
                    val result = EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOfNulls(0)
                        ),
                        StoreQueryCallback(store, droppedHashMap, metricsBuilder, 4)
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                    return result
                } finally {
                    database.endTransaction()
                }
            }

            3 -> {
                val store = target as EventStore

                // For example, now 1000000 minus a clean-up age of 600000 gives a cutoff of
                // 400000; events stamped before it count as too old.
                val cutoffMs: Long = store.clock.getTime() - store.config.getEventCleanUpAge()
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    val selectionArgs = arrayOf(cutoffMs.toString())
                    val rawQuery: Cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        selectionArgs
                    )
                    try {
                        // Counting per transport must happen before the delete below, or the
                        // dropped events would go unrecorded as `MESSAGE_TOO_OLD`.
                        while (rawQuery.moveToNext()) {
                            store.recordLogEventDropped(rawQuery.getInt(0), DropReason.MESSAGE_TOO_OLD, rawQuery.getString(1))
                        }
                    } finally {
                        rawQuery.close()
                    }
                    // Returns the number of deleted rows, boxed from `delete`'s `Int`.
                    val result: Any = database.delete(
                        "events",
                        "timestamp_ms < ?",
                        selectionArgs
                    )
                    database.setTransactionSuccessful()
                    return result
                } finally {
                    database.endTransaction()
                }
            }

            4 -> {
                val store = (target as UploadRunner).metricsStore as EventStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing the drop counts and stamping the upload time share one transaction,
                    // so either both apply or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }

            else -> {
                val source = target as EventStoreSource
                val database = (source.eventStore as EventStore).getDatabase()
                database.beginTransaction()
                val result: Any?
                try {
                    // The join returns only transport contexts that still have at least one event,
                    // each listed once thanks to `distinct`.
                    val rawQuery: Cursor = database.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf()
                    )
                    result = EventStore.tryWithCursor(rawQuery, RowMapper(7))
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // Scheduling runs after the transaction has ended, so the scheduler is never
                // called while the database transaction is open.
                for (context in result as List<TransportTarget>) {
                    source.scheduler.schedule(context, 1)
                }
                return null
            }
        }
    }


    /**
     * Does nothing when disabled. When enabled, a report file is written only if the parsed config
     * has both an error message and a timestamp, and any `Exception` is ignored.
     */
    override fun logDebug(enabled: Boolean) {
        val path = target as String
        if (enabled) {
            try {
                val report: ConfigParser =
                    ConfigParser(path)
                if (report.errorMessage != null && report.timestamp != null) {
                    ReportFiles.writeFile(report.filename, report.toString())
                }
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Builds one candidate per track, pairing each with the support value at the same index, so
     * `supports` must be at least `group.length` long. An empty group yields an empty list.
     */
    override fun buildSegments(group: TrackGroupArray, supports: IntArray, rendererIndex: Int): FrozenList {
        val list: FrozenListBuilder =
            FrozenListBuilder()
        for (index in 0 until group.length) {
            val support = supports[index]
            val parameters = target as SelectionParameters
            list.add(
                TrackCandidate(
                    rendererIndex,
                    group,
                    index,
                    parameters,
                    support
                )
            )
        }
        return list.build()
    }

    /**
     * Ignores `value` and returns an already-completed task carrying `target`.
     */
    override fun transformModel(value: Any?): PendingTask {
        return PendingTasks.forResult(target)
    }

    override fun onRemoteConfigUpdateFinished(sdk: AFe1zSDK) {
        AFa1dSDK.b(target as AFa1dSDK, sdk)
    }


    /**
     * Kinds 20–25 push `target` into a `PlayerListener`, while 27, 28 and the `else` path update
     * fields on a `MetricsListener`.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            20 -> (o as PlayerListener).onMediaMetadataChanged(target as MediaMetadata)
            21 -> (o as PlayerListener).onTrackSelectionParametersChanged(target as TrackSelectionParameters)
            22 -> (o as PlayerListener).onCues(target as CueBatch)
            // Reads the metadata from `playbackInfo` at the moment of the call, not from when this
            // object was built.
            23 -> (o as PlayerListener).onMediaMetadataChanged((target as PlayerState).playbackInfo.mediaMetadata)
            24 -> (o as PlayerListener).onMetadata(target as MetadataEntry)
            25 -> (o as PlayerListener).onCues(target as List<Nothing>)
            27 -> {
                val listener = o as MetricsListener
                listener.ioErrorType = (target as LoadData).dataType
            }
            28 -> (o as MetricsListener).pendingPlayerError = target as PlaybackError
            else -> {
                val listener = o as MetricsListener
                val counters = target as DecoderStats
                // Counts accumulate across calls; for example, 3 dropped frames plus a
                // `droppedBufferCount` of 2 makes 5.
                listener.droppedFrames = listener.droppedFrames + counters.droppedBufferCount
                listener.playedFrames += counters.renderedOutputBufferCount
            }
        }
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        when (kind) {
            9 -> (target as SearchBar).isFocusableInTouchMode = enabled
            else -> {
                // Editable fields and a null text view are left alone.
                val delegate = target as DropdownIconDelegate
                val textView: AutoCompleteTextView? = delegate.autoCompleteTextView
                if (textView != null && !DropdownHelpers.isEditable(textView)) {
                    val importantForAccessibility: Int
                    if (enabled) {
                        // 2 and 1 are Android's `View.IMPORTANT_FOR_ACCESSIBILITY_NO` and `YES`,
                        // so the end icon is hidden from accessibility services only while touch
                        // exploration is on.
                        importantForAccessibility = 2
                    } else {
                        importantForAccessibility = 1
                    }
                    delegate.endIconView.importantForAccessibility = importantForAccessibility
                }
            }
        }
    }

}
