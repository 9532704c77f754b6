package audio.store

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room type converters of audio_history: list and segment columns are stored as JSON text.
 */
class Converters {
    private val gson = Gson()

    /**
     * Null text gives null; the result is an ArrayList, so callers may add to it.
     */
    fun toStringList(value: String?): MutableList<String>? =
        value?.let { gson.fromJson(it, object : TypeToken<ArrayList<String>>() {}.type) }

    fun toSegments(value: String?): List<Int>? =
        value?.let { gson.fromJson(it, object : TypeToken<ArrayList<Int>>() {}.type) }

    fun toParagraphs(value: String?): MutableList<RecordSegment>? =
        value?.let { gson.fromJson(it, object : TypeToken<ArrayList<RecordSegment>>() {}.type) }

    /**
     * Any list is written as JSON text; a null list stays a NULL column.
     */
    fun fromList(value: List<*>?): String? = value?.let { gson.toJson(it) }
}
