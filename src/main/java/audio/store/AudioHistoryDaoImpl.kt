/*
 * Reads and writes audio_history rows as AudioItem objects through Room. Each write runs in its
 * own transaction: a statement is taken from one of the adapter fields, bound, executed and
 * released in a finally block, and the transaction commits only if nothing threw first. The
 * blocking reads build a RoomSQLiteQuery, open a cursor and copy each column into a fresh
 * AudioItem, decoding list and JSON text through the shared converters. They then close the cursor
 * and release the query whether or not mapping succeeded. observeAll instead hands its query to
 * Room's flow machinery, so results are emitted again when the table changes.
 */
package audio.store

import android.database.Cursor
import app.view.util.DimenUtils
import app.view.util.ViewUtils
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.flow.Flow
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Implements AudioDao over one RoomDatabase. Every method except observeAll calls
 * assertNotSuspendingTransaction before running any SQL.
 */
@Suppress("UNCHECKED_CAST", "REDUNDANT_ELSE")
internal class AudioHistoryDaoImpl(
    private val database: RoomDatabase
) : AudioDao {
    /**
     * Decodes the text columns that hold encoded lists or JSON, such as string lists, segments and
     * paragraphs; one instance is reused for every row of every read.
     */
    private val converters: Converters = Converters()

    /**
     * Each adapter field supplies one prepared write statement; the method that uses it acquires
     * the statement, binds its arguments, executes it and releases it back to the same adapter.
     */
    private val insertAdapter: InsertHistoryAdapter

    private val deleteAdapter: DeleteHistoryAdapter

    private val upsertAdapter: UpsertHistoryAdapter

    private val deleteAllAdapter: DeleteAllHistoryAdapter

    private val trimAdapter: TrimHistoryAdapter

    private val statusAdapter: StatusUpdateAdapter

    /**
     * Every adapter is built with this DAO and the database, so all six stored adapters are ready
     * before any method runs.
     */
    init {
        this.insertAdapter = InsertHistoryAdapter(this, database)
        this.deleteAdapter = DeleteHistoryAdapter(this, database)
        this.upsertAdapter = UpsertHistoryAdapter(this, database)
        this.deleteAllAdapter = DeleteAllHistoryAdapter(this, database)
        this.trimAdapter = TrimHistoryAdapter(this, database)
        this.statusAdapter = StatusUpdateAdapter(this, database)
        HistoryCleanupAdapter(this, database)
    }

    /**
     * Returns a cold Flow of all rows, newest id first. CoroutinesRoom.createFlow runs the
     * callable when the flow is collected and again whenever Room reports that audio_history was
     * invalidated by a write; false means the query is not wrapped in a transaction.
     */
    override fun observeAll(): Flow<List<AudioItem>> {
        // No arguments are bound; the query object is passed to ObserveAllCallable instead of
        // being released here, so this method keeps no reference to it.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(argumentCount = 0,
            query = "select * from audio_history order by id desc")
        return CoroutinesRoom.createFlow(this.database, false,
                arrayOf<String>("audio_history"), ObserveAllCallable(this,
                _statement))
    }

    /**
     * Writes item with the upsert adapter's statement: bind fills the placeholders from item, and
     * executeUpdateDelete returns a changed-row count that is discarded here.
     */
    override fun upsertHistory(item: AudioItem) {
        // Throws if the caller is inside a suspending Room transaction, where blocking database
        // calls from this thread are not allowed.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val _stmt: SupportSQLiteStatement = this.upsertAdapter.acquire()
            try {
                upsertAdapter.bind(_stmt, item)
                _stmt.executeUpdateDelete()
            } finally {
                // Released in its own finally, so the adapter gets the statement back even when
                // bind or execution throws; the outer finally then ends the transaction.
                upsertAdapter.release(_stmt)
            }
            // Reached only if the statement ran without throwing; endTransaction commits when this
            // flag is set and rolls back otherwise, so a failed upsert leaves the table unchanged.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Loads every row whose audio_status is exactly 200, newest id first, as a fully built list.
     * Runs synchronously on the calling thread; an empty table or no matching rows yields an empty
     * list, never null.
     */
    override fun getCompletedHistory(): List<AudioItem> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(argumentCount = 0,
            query = "select * from audio_history where audio_status = 200 order by id desc")
        database.assertNotSuspendingTransaction()
        // Cursor over the result set; the finally below closes it once all rows are copied or
        // mapping throws.
        val _cursor: Cursor = DimenUtils.rawQuery(this.database, _statement)
        try {
            // Column positions are resolved once by name before the loop, so the per-row code
            // reads by index and does not depend on the column order of select *.
            val _cursorIndexOfId: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfRequestId: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "request_id")
            val _cursorIndexOfSource: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "source")
            val _cursorIndexOfLanguage: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "language")
            val _cursorIndexOfTitle: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfAudioPath: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "audio_path")
            val _cursorIndexOfAudioType: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "audio_type")
            val _cursorIndexOfDuration: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "audio_duration")
            val _cursorIndexOfMarks: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "marks")
            val _cursorIndexOfCreateTime: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "create_time")
            val _cursorIndexOfUpdateTime: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "update_time")
            val _cursorIndexOfStatus: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "audio_status")
            val _cursorIndexOfSentence: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "sentence")
            val _cursorIndexOfJson: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "json")
            val _cursorIndexOfKeywords: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "keywords")
            val _cursorIndexOfScene: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "scene")
            val _cursorIndexOfSummary: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "summary")
            val _cursorIndexOfTransLanguage: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "trans_language")
            // Sized to the cursor's row count, so the list does not grow while rows are appended.
            val _result: MutableList<AudioItem> = ArrayList<AudioItem>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: AudioItem
                _item = AudioItem()
                // Nullable columns follow one pattern: isNull is checked first so that SQL NULL
                // becomes Kotlin null rather than a default, then the value goes to the property
                // assigned right after. Text holding encoded lists goes through converters; for
                // example request_id feeds sentences via toStringList.
                _item.rowId = _cursor.getLong(_cursorIndexOfId)
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfRequestId)
                }
                _item.sentences = this.converters.toStringList(_tmp)
                val _tmpSource: Int?
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null
                } else {
                    _tmpSource = _cursor.getInt(_cursorIndexOfSource)
                }
                _item.source = _tmpSource
                val _tmpLanguage: String?
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
                }
                _item.title = _tmpLanguage
                val _tmpTitle: String?
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                }
                _item.language = _tmpTitle
                val _tmpAudioPath: String?
                if (_cursor.isNull(_cursorIndexOfAudioPath)) {
                    _tmpAudioPath = null
                } else {
                    _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath)
                }
                _item.audioPath = _tmpAudioPath
                val _tmpAudioType: String?
                if (_cursor.isNull(_cursorIndexOfAudioType)) {
                    _tmpAudioType = null
                } else {
                    _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType)
                }
                _item.audioType = _tmpAudioType
                // audio_duration here and audio_status below are read without an isNull check, so
                // those properties always receive a number.
                _item.durationMillis = _cursor.getLong(_cursorIndexOfDuration)
                val _tmp_1: String?
                if (_cursor.isNull(_cursorIndexOfMarks)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfMarks)
                }
                _item.segments = this.converters.toSegments(_tmp_1)
                val _tmpCreateTime: Long?
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                    _tmpCreateTime = null
                } else {
                    _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                }
                _item.createTime = _tmpCreateTime
                val _tmpUpdateTime: Long?
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                    _tmpUpdateTime = null
                } else {
                    _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime)
                }
                _item.updateTime = _tmpUpdateTime
                _item.status = _cursor.getInt(_cursorIndexOfStatus)
                val _tmp_2: String?
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfSentence)
                }
                _item.keywords = this.converters.toStringList(_tmp_2)
                val _tmp_3: String?
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfJson)
                }
                _item.paragraphs = this.converters.toParagraphs(_tmp_3)
                val _tmp_4: String?
                if (_cursor.isNull(_cursorIndexOfKeywords)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfKeywords)
                }
                _item.scenes = this.converters.toStringList(_tmp_4)
                val _tmpScene: String?
                if (_cursor.isNull(_cursorIndexOfScene)) {
                    _tmpScene = null
                } else {
                    _tmpScene = _cursor.getString(_cursorIndexOfScene)
                }
                _item.summary = _tmpScene
                val _tmpSummary: String?
                if (_cursor.isNull(_cursorIndexOfSummary)) {
                    _tmpSummary = null
                } else {
                    _tmpSummary = _cursor.getString(_cursorIndexOfSummary)
                }
                _item.transLanguage = _tmpSummary
                val _tmpTransLanguage: String?
                if (_cursor.isNull(_cursorIndexOfTransLanguage)) {
                    _tmpTransLanguage = null
                } else {
                    _tmpTransLanguage = _cursor.getString(_cursorIndexOfTransLanguage)
                }
                _item.sourceName = _tmpTransLanguage
                _result.add(_item)
            }
            return _result
        } finally {
            // Runs whether mapping succeeded or threw: the cursor is closed and the
            // RoomSQLiteQuery is returned to Room's shared pool, so the query must not be used
            // after this point.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sets audio_status on the row with the given id. Arguments are bound by position:
     * updateStatus(200, 7) binds 200 to the first placeholder and 7 to the second, so the
     * adapter's SQL must list status before id.
     */
    override fun updateStatus(status: Int, id: Long) {
        database.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = this.statusAdapter.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        // Binding happens before the transaction opens, and the statement is released only after
        // endTransaction, so it stays held through the whole commit or rollback.
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            statusAdapter.release(_stmt)
        }
    }

    /**
     * Inserts item and returns what executeInsert reports: the new row id, or -1 if SQLite
     * inserted nothing. The id is captured in the inner try and returned only after
     * setTransactionSuccessful, so an insert that throws never reports an id.
     */
    override fun insertHistory(item: AudioItem): Long {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val _stmt: SupportSQLiteStatement = this.insertAdapter.acquire()
            val _result: Long
            try {
                insertAdapter.bind(_stmt, item)
                _result = _stmt.executeInsert()
            } finally {
                insertAdapter.release(_stmt)
            }
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Deletes the row matched by whatever the delete adapter binds from item. The removed-row
     * count is ignored, so deleting an absent row completes without error.
     */
    override fun deleteHistory(item: AudioItem) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val _stmt: SupportSQLiteStatement = this.deleteAdapter.acquire()
            try {
                deleteAdapter.bind(_stmt, item)
                _stmt.executeUpdateDelete()
            } finally {
                deleteAdapter.release(_stmt)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Runs the delete-all adapter's statement, which takes no arguments, inside a transaction; on
     * an empty table it changes nothing and still commits.
     */
    override fun deleteAllHistory() {
        database.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = this.deleteAllAdapter.acquire()
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteAllAdapter.release(_stmt)
        }
    }

    /**
     * Looks up one row by its id column. The id is bound to the single placeholder, so
     * getHistoryById(42) runs the query with id = 42; a missing row returns null.
     */
    override fun getHistoryById(id: Long): AudioItem? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(argumentCount = 1,
            query = "select * from audio_history where id = ?")
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, id)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = DimenUtils.rawQuery(this.database, _statement)
        try {
            val _cursorIndexOfId: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfRequestId: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "request_id")
            val _cursorIndexOfSource: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "source")
            val _cursorIndexOfLanguage: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "language")
            val _cursorIndexOfTitle: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfAudioPath: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "audio_path")
            val _cursorIndexOfAudioType: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "audio_type")
            val _cursorIndexOfDuration: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "audio_duration")
            val _cursorIndexOfMarks: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "marks")
            val _cursorIndexOfCreateTime: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "create_time")
            val _cursorIndexOfUpdateTime: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "update_time")
            val _cursorIndexOfStatus: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "audio_status")
            val _cursorIndexOfSentence: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "sentence")
            val _cursorIndexOfJson: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "json")
            val _cursorIndexOfKeywords: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "keywords")
            val _cursorIndexOfScene: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "scene")
            val _cursorIndexOfSummary: Int = ViewUtils.getColumnIndexOrThrow(_cursor, "summary")
            val _cursorIndexOfTransLanguage: Int = ViewUtils.getColumnIndexOrThrow(_cursor,
                "trans_language")
            val _result: AudioItem?
            if (_cursor.moveToFirst()) {
                val _item: AudioItem
                _item = AudioItem()
                _item.rowId = _cursor.getLong(_cursorIndexOfId)
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfRequestId)
                }
                _item.sentences = this.converters.toStringList(_tmp)
                val _tmpSource: Int?
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null
                } else {
                    _tmpSource = _cursor.getInt(_cursorIndexOfSource)
                }
                _item.source = _tmpSource
                val _tmpLanguage: String?
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
                }
                _item.title = _tmpLanguage
                val _tmpTitle: String?
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                }
                _item.language = _tmpTitle
                val _tmpAudioPath: String?
                if (_cursor.isNull(_cursorIndexOfAudioPath)) {
                    _tmpAudioPath = null
                } else {
                    _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath)
                }
                _item.audioPath = _tmpAudioPath
                val _tmpAudioType: String?
                if (_cursor.isNull(_cursorIndexOfAudioType)) {
                    _tmpAudioType = null
                } else {
                    _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType)
                }
                _item.audioType = _tmpAudioType
                _item.durationMillis = _cursor.getLong(_cursorIndexOfDuration)
                val _tmp_1: String?
                if (_cursor.isNull(_cursorIndexOfMarks)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfMarks)
                }
                _item.segments = this.converters.toSegments(_tmp_1)
                val _tmpCreateTime: Long?
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                    _tmpCreateTime = null
                } else {
                    _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                }
                _item.createTime = _tmpCreateTime
                val _tmpUpdateTime: Long?
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                    _tmpUpdateTime = null
                } else {
                    _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime)
                }
                _item.updateTime = _tmpUpdateTime
                _item.status = _cursor.getInt(_cursorIndexOfStatus)
                val _tmp_2: String?
                if (_cursor.isNull(_cursorIndexOfSentence)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfSentence)
                }
                _item.keywords = this.converters.toStringList(_tmp_2)
                val _tmp_3: String?
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfJson)
                }
                _item.paragraphs = this.converters.toParagraphs(_tmp_3)
                val _tmp_4: String?
                if (_cursor.isNull(_cursorIndexOfKeywords)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfKeywords)
                }
                _item.scenes = this.converters.toStringList(_tmp_4)
                val _tmpScene: String?
                if (_cursor.isNull(_cursorIndexOfScene)) {
                    _tmpScene = null
                } else {
                    _tmpScene = _cursor.getString(_cursorIndexOfScene)
                }
                _item.summary = _tmpScene
                val _tmpSummary: String?
                if (_cursor.isNull(_cursorIndexOfSummary)) {
                    _tmpSummary = null
                } else {
                    _tmpSummary = _cursor.getString(_cursorIndexOfSummary)
                }
                _item.transLanguage = _tmpSummary
                val _tmpTransLanguage: String?
                if (_cursor.isNull(_cursorIndexOfTransLanguage)) {
                    _tmpTransLanguage = null
                } else {
                    _tmpTransLanguage = _cursor.getString(_cursorIndexOfTransLanguage)
                }
                _item.sourceName = _tmpTransLanguage
                _result = _item
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs the trim adapter's statement in its own transaction, with the constant 400 bound as its
     * only argument; the affected-row count is not returned.
     */
    override fun trimHistory() {
        database.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = this.trimAdapter.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, 400L.toLong())
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            // As in updateStatus and deleteAllHistory, endTransaction runs before release, so the
            // statement is held until commit or rollback finishes.
            database.endTransaction()
            trimAdapter.release(_stmt)
        }
    }
}
