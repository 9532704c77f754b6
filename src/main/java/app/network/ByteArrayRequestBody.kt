package app.network

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source
import java.io.ByteArrayInputStream

class ByteArrayRequestBody(
    private val bytes: ByteArray,
    private val progressListener: ProgressListener? = null
) : RequestBody() {

    override fun contentType(): MediaType? {
        return try {
            "audio/*".toMediaType()
        } catch(e: IllegalArgumentException) {
            null
        }
    }

    /**
     * A known length lets OkHttp send a Content-Length header instead of chunked encoding.
     */
    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        val inputStream = ByteArrayInputStream(bytes)
        val source = inputStream.source()
        val buffer = Buffer()
        var readCount: Long
        val total = contentLength()
        var uploadedSize: Long = 0
        // A 20,000-byte array reports progress at 8,192, 16,384 and 20,000.
        while (source.read(buffer, SEGMENT_SIZE).also { readCount = it } != -1L) {
            sink.write(buffer, readCount)
            uploadedSize += readCount
            progressListener?.onProgress(uploadedSize, total)
        }
    }

    companion object {
        private const val SEGMENT_SIZE = 8192L
    }
}
