package speech.websocket

/**
 * State of the live speech session: NORMAL (opened or closed normally), CONNECTED (authenticated,
 * audio flowing), or why it failed.
 */
enum class RecordingState {
    NORMAL, CONNECTED, INVALID_TIME, ZHIYUN_ERROR, NO_NETWORK, SSL_ERROR, OTHER_ERROR, CAPTURING, STOPPED;

    companion object {
        /** A session in normal operation is recording. */
        val RECORDING get() = NORMAL
    }
}
