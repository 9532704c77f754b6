package app.transcribe.ui

import java.text.SimpleDateFormat
import java.util.Locale

/** Update-time formats of the home list rows. */
object DateFormats {
    /**
     * SimpleDateFormat is not thread-safe, so these shared instances must be used from one thread.
     */
    val chinese = SimpleDateFormat("M月d日 E HH:mm", Locale.CHINA)
    val english = SimpleDateFormat("E, M/d HH:mm", Locale.ENGLISH)
}
