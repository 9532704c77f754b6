package pager

/** Source of the transcript list pages: [load] gives the current list (a flow of rows). */
class TranscriptPager<T>(private val loader: () -> T) {
    /**
     * Calls the loader on every load; nothing is cached.
     */
    fun load(): T = loader()
}
