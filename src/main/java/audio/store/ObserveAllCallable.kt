/*
 * Reads each row of the held query into a new AudioItem, in cursor order, decoding JSON columns
 * through Converters. Every call reuses the statement, which is released only in finalize.
 */
package audio.store

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import com.cydetro.record.audio.dao.AudioDatabase
import java.util.concurrent.Callable

/**
 * Query body of AudioHistoryDaoImpl.observeAll: runs the statement on every invalidation and maps
 * each row with the DAO's field-to-column pairing.
 */
internal class ObserveAllCallable(
    private val dao: AudioHistoryDaoImpl,
    private val statement: RoomSQLiteQuery,
) : Callable<List<AudioItem>> {
    private val converters = Converters()

    override fun call(): List<AudioItem> {
        // use closes the cursor even when a column lookup throws, and also before the return
        // inside the block.
        AudioDatabase.instance.query(statement).use { c ->
            val result = ArrayList<AudioItem>(c.count)
            while (c.moveToNext()) {
                result.add(AudioItem().apply {
                    rowId = c.getLong(c.getColumnIndexOrThrow("id"))
                    sentences = converters.toStringList(c.text("request_id"))
                    source = c.getColumnIndexOrThrow("source").let { if (c.isNull(it)) null else c.getInt(it) }
                    // Title is read from the language column and language from title, and the
                    // later fields are shifted too. bindHistory writes with the same pairing, so
                    // both must change together.
                    title = c.text("language")
                    language = c.text("title")
                    audioPath = c.text("audio_path")
                    audioType = c.text("audio_type")
                    durationMillis = c.getLong(c.getColumnIndexOrThrow("audio_duration"))
                    segments = converters.toSegments(c.text("marks"))
                    // Only source and the two time columns keep SQL NULL as null.
                    createTime = c.getColumnIndexOrThrow("create_time").let { if (c.isNull(it)) null else c.getLong(it) }
                    updateTime = c.getColumnIndexOrThrow("update_time").let { if (c.isNull(it)) null else c.getLong(it) }
                    status = c.getInt(c.getColumnIndexOrThrow("audio_status"))
                    keywords = converters.toStringList(c.text("sentence"))
                    paragraphs = converters.toParagraphs(c.text("json"))
                    scenes = converters.toStringList(c.text("keywords"))
                    summary = c.text("scene")
                    transLanguage = c.text("summary")
                    sourceName = c.text("trans_language")
                })
            }
            return result
        }
    }

    /**
     * A NULL value stays null rather than becoming text, so Converters returns a null list for it.
     */
    private fun Cursor.text(column: String): String? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    protected fun finalize() {
        statement.release()
    }
}
