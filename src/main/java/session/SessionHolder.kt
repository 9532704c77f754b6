package session

/** The choices of the current app session. */
object SessionHolder {
    /**
     * A single instance for the process; nothing here saves it, so its choices last only as long
     * as the process.
     */
    val current = Session()

    class Session {
        /** The transcription language picked last (a language code). */
        var languageId: String? = null
    }
}
