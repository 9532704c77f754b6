/*
 * Holds one recording's metadata and transcript in memory and turns them into display text. The
 * size and date helpers read the audio file and the update time. getParagraphText and
 * getKeywordsText build text from the segment lists, using the selector objects for the translated
 * view.
 */
package audio.store

import android.content.Context
import app.transcribe.ui.UiUtils
import com.cydetro.record.R
import attribution.AttributionInfo
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class AudioItem {
    var rowId = 0L
    val id: Long get() = rowId
    var source: Int? = 0
    var requestId: String? = null
    var externalId: String? = null
    var language: String? = null
    var title: String? = null
    var audioFile: File? = null
    private var sizeMb = -1f
    var locationText: String? = null
    var durationMillis: Long = 0
    var createTime: Long? = System.currentTimeMillis()
    var updateTime: Long? = System.currentTimeMillis()
    var status: Int = 0

    var rows: List<RecordSegment>? = null
    var paragraphs: MutableList<RecordSegment>?
        get() = rows as MutableList<RecordSegment>?
        set(value) { rows = value }
    var audioPath: String? = null
    var audioType: String? = null
    var scenes: List<String>? = null
    var transLanguage: String? = null
    /**
     * Delegates to transLanguage, so reading or writing summaryJson reads or writes the same
     * stored value.
     */
    var summaryJson: String? by this::transLanguage
    /**
     * The JvmName keeps this getter from clashing with getFirstSentence on the JVM.
     */
    val firstSentence: String? @JvmName("firstSentenceValue") get() = getFirstSentence()

    var keywords: MutableList<String>? = null
    var sentences: MutableList<String>? = null
    var summary: String? = null
    var segments: List<Int>? = null
    var splitSegments: List<RecordSegment>? = null
    var transcribing = false
    var sourceType = 0
    var sourceName: String? = null

    fun getUpdateTimeText(context: Context): String {
        val tag = AttributionInfo.getString(
            "interface_language",
            context.getString(R.string.default_display_language)
        )
        // The stored tag picks the date locale: "zh-TW" gives Locale.TAIWAN, while a tag such as
        // "fr" becomes Locale("fr").
        val locale: Locale = when (tag) {
            "zh-CN" -> {
                Locale.CHINA
            }

            "zh-TW" -> {
                Locale.TAIWAN
            }

            else -> {
                Locale(tag)
            }
        }
        // The pattern gives an abbreviated weekday, an unpadded month/day and 24-hour time.
        return SimpleDateFormat("E, M/d HH:mm", locale).format(this.updateTime)
    }

    fun getSizeMb(): Float {
        // A value of -1 marks the size as not yet computed. The result, 0 included, is then
        // cached, so later growth of the file is not seen; for example, 2,097,152 bytes gives 2.0.
        if (this.sizeMb == -1f) {
            this.sizeMb = ((if (this.audioFile != null) this.audioFile?.length() else 0L)
                ?: 0L).toFloat() / 1048576.0f
        }
        return this.sizeMb
    }

    fun getKeywordsText(): String {
        if (!this.keywords.isNullOrEmpty()) {
            // joinToString uses ", " as its default separator.
            return this.keywords?.joinToString() ?: ""
        }
        // without keywords, show the first three entries instead
        return this.splitSegments?.take(3)?.joinToString() ?: ""
    }

    fun getFirstSentence(): String? {
        return this.sentences?.getOrNull(0)
    }

    fun getParagraphText(compact: Boolean, showTranslation: Boolean): String {
        // The translated view joins all texts with spaces, then runs all translations together
        // without a separator. Rows ("Hi","Hola") and ("Bye", null) give "Hi Bye\n\nHola", and
        // when there are no translations only the texts remain.
        val paragraphText = if (showTranslation) {
            val rowTexts = rows?.joinToString(" ", transform = FirstTextSelector)
                .orEmpty()
            val transText = rows?.joinToString("", transform = SecondTextSelector)
                .orEmpty()
            if (transText.isEmpty()) {
                rowTexts
            } else {
                "$rowTexts\n\n${transText}"
            }
        } else {
            // Otherwise each row becomes a block, and blocks are separated by a blank line; a
            // blank translation is left out. Non-compact blocks start with the start time divided
            // by 1000 and formatted by UiUtils.
            rows?.joinToString("\n\n") { row ->
                if (compact) {
                    row.text + (row.translation?.takeIf { it.isNotBlank() }?.let { tr -> "\n$tr" } ?: "")
                } else {
                    UiUtils.formatSeconds(row.startTime / 1000) +
                            "\n" + row.text +
                            (row.translation?.takeIf { it.isNotBlank() }?.let { tr -> "\n$tr" } ?: "")
                }
            } ?: ""
        }
        return paragraphText
    }

    companion object {
        /**
         * Sentinel items, told apart from each other by rowId -1 and -2.
         */
        @JvmField
        val UNSPECIFIED: AudioItem = AudioItem().apply { rowId = -1L }

        @JvmField
        val INVALID: AudioItem = AudioItem().apply { rowId = -2L }
    }
}
