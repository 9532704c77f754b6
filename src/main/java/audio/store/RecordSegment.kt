package audio.store

/**
 * One transcript sentence, stored in the "json" column as {"bg","ed","sentence",...}. bg and ed
 * are milliseconds from the recording's start; type 1 marks a partial (still changing) result,
 * 0 a final one. translate holds the live translation.
 */
class RecordSegment(
    var sentence: String? = null,
    var type: Int = 0,
    var bg: Int = 0,
    var ed: Int = 0,
    var words: List<String?>? = null,
) {
    var translate: String? = null

    val text: String? get() = sentence
    val translation: String? get() = translate
    /**
     * Milliseconds from the recording's start, as is endTime.
     */
    val startTime: Int get() = bg
    val endTime: Int get() = ed
    /** The sentence's start in ms: the time its row shows and a tap seeks to. */
    val duration: Long get() = bg.toLong()

    /**
     * Changes only the text; the row keeps its bg, so DiffUtil still sees the same item.
     */
    fun updateText(text: String?) {
        sentence = text
    }

    companion object {
        /** The placeholder row of an empty or detached list. */
        @JvmField val NO_TYPE = RecordSegment(type = -1)
        /**
         * Same instance as NO_TYPE, not a copy.
         */
        @JvmField val emptyItem = NO_TYPE
        /** The shared first row of the recording list. */
        @JvmField val headerItem = RecordSegment(type = -1)
    }
}
