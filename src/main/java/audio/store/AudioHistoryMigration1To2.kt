/*
 * Moves audio_history from schema version 1 to 2: adds three nullable text columns, then rewrites
 * each usable marks value as a JSON array.
 */
package audio.store

import android.content.ContentValues
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

internal class AudioHistoryMigration1To2 : Migration(
    1,
    2
) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE audio_history ADD COLUMN scene TEXT")
        database.execSQL("ALTER TABLE audio_history ADD COLUMN summary TEXT")
        database.execSQL("ALTER TABLE audio_history ADD COLUMN trans_language TEXT")
        // Every row is visited; rows whose marks are null, blank or hold no parsable number are
        // left untouched.
        database.query("SELECT id, marks FROM audio_history").use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val marksText = cursor.getString(1) ?: continue
                if (marksText.isBlank()) continue
                // Comma-separated marks are rewritten as a JSON array of whole numbers
                val points = marksText
                    .split(',')
                    .mapNotNull { it.trim().takeIf { v -> v.isNotEmpty() } }
                    .mapNotNull { value ->
                        value.toLongOrNull()
                            ?: value.toDoubleOrNull()?.toLong()
                    }
                // Example: "12, 3.7, x," yields 12 and 3, because toLong truncates decimals and
                // both "x" and the empty piece are dropped, so the stored value becomes [12,3].
                if (points.isEmpty()) continue
                val newMarks = buildString {
                    append('[')
                    points.joinTo(this, separator = ",")
                    append(']')
                }
                val values = ContentValues().apply {
                    put("marks", newMarks)
                }
                // Conflict algorithm 0 adds no conflict clause; only the marks column of the row
                // with this id changes.
                database.update("audio_history", 0, values, "id=?", arrayOf(id.toString()))
            }
        }
    }
}
