/*
 * Holds the SQL and parameter binding for writes to audio_history. Insert and upsert share one
 * INSERT OR REPLACE statement, while delete, trim, status update and cleanup run fixed statements
 * whose placeholders their callers bind.
 */
package audio.store

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

// Statements of AudioHistoryDaoImpl (Room-generated adapters of the audio_history entity).

private const val HISTORY_INSERT = "INSERT OR REPLACE INTO `audio_history` (`id`,`request_id`,`source`,`language`,`title`,`audio_path`,`audio_type`,`audio_duration`,`marks`,`create_time`,`update_time`,`audio_status`,`sentence`,`json`,`keywords`,`scene`,`summary`,`trans_language`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

/** Binds the 18 columns in table order, with the same field-to-column pairing the DAO reads. */
private fun bindHistory(converters: Converters, stmt: SupportSQLiteStatement, item: AudioItem) {
    // The order here follows the column list of HISTORY_INSERT, so position i binds placeholder
    // i+1. Several fields sit in another field's column (title in language, keywords in sentence,
    // sourceName in trans_language), which matches what ObserveAllCallable reads back.
    val values = arrayOf<Any?>(
        item.rowId, converters.fromList(item.sentences), item.source, item.title, item.language,
        item.audioPath, item.audioType, item.durationMillis, converters.fromList(item.segments),
        item.createTime, item.updateTime, item.status, converters.fromList(item.keywords),
        converters.fromList(item.paragraphs), converters.fromList(item.scenes), item.summary,
        item.transLanguage, item.sourceName
    )
    // The value's type decides the binding: null binds NULL, any Number binds as a long (so a
    // fraction would be cut off), and everything else, JSON text included, binds as a string. A
    // rowId of 0 meets nullif(?, 0) and is sent as NULL rather than 0.
    values.forEachIndexed { i, v ->
        when (v) {
            null -> stmt.bindNull(i + 1)
            is Number -> stmt.bindLong(i + 1, v.toLong())
            else -> stmt.bindString(i + 1, v.toString())
        }
    }
}

internal class InsertHistoryAdapter(dao: AudioHistoryDaoImpl, db: RoomDatabase) : EntityInsertionAdapter<AudioItem>(db) {
    private val converters = Converters()
    override fun createQuery() = HISTORY_INSERT
    public override fun bind(statement: SupportSQLiteStatement, entity: AudioItem) = bindHistory(converters, statement, entity)
}

/**
 * Runs the same INSERT OR REPLACE as the insert adapter, so in both an item whose id already
 * exists replaces that row.
 */
internal class UpsertHistoryAdapter(dao: AudioHistoryDaoImpl, db: RoomDatabase) : EntityInsertionAdapter<AudioItem>(db) {
    private val converters = Converters()
    override fun createQuery() = HISTORY_INSERT
    public override fun bind(statement: SupportSQLiteStatement, entity: AudioItem) = bindHistory(converters, statement, entity)
}

internal class DeleteHistoryAdapter(dao: AudioHistoryDaoImpl, db: RoomDatabase) : EntityDeletionOrUpdateAdapter<AudioItem>(db) {
    override fun createQuery() = "DELETE FROM `audio_history` WHERE `id` = ?"
    public override fun bind(statement: SupportSQLiteStatement, entity: AudioItem) = statement.bindLong(1, entity.rowId)
}

internal class DeleteAllHistoryAdapter(dao: AudioHistoryDaoImpl, db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM audio_history"
}

/** Keeps the newest rows, as many as the bound limit. */
internal class TrimHistoryAdapter(dao: AudioHistoryDaoImpl, db: RoomDatabase) : SharedSQLiteStatement(db) {
    /**
     * The bound limit counts rows from the highest id down. With a limit of 20, the 20 largest ids
     * stay and every other row is deleted.
     */
    override fun createQuery() = "DELETE FROM audio_history WHERE id NOT IN (SELECT id FROM audio_history ORDER BY id DESC LIMIT ?)"
}

internal class StatusUpdateAdapter(dao: AudioHistoryDaoImpl, db: RoomDatabase) : SharedSQLiteStatement(db) {
    /**
     * Placeholder 1 takes the status and placeholder 2 the row id, the same argument order as
     * updateStatus.
     */
    override fun createQuery() = "UPDATE audio_history SET audio_status = ? WHERE id = ?"
}

/** Removes rows of failed transcriptions (status 300). */
internal class HistoryCleanupAdapter(dao: AudioHistoryDaoImpl, db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM audio_history WHERE audio_status = 300"
}
