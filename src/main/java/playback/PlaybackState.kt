package playback

/**
 * The recording's quota state (PlaybackPreferences.recordState): a status, a position, and the
 * elapsed and total time of the allowance; a non-zero status with no elapsed or total time means
 * the limit is reached.
 */
data class PlaybackState(
    val status: Int,
    val position: Int,
    val elapsed: Long = 0,
    val total: Long = 0,
) {
    /**
     * This is only another reading of position, not a field of its own.
     */
    val name: Int get() = position
}
