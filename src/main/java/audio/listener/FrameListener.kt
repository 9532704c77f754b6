package audio.listener

/** Receives each captured audio frame (the speech socket's sender). */
typealias FrameListener = (ByteArray) -> Unit
