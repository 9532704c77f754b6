package app.network

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source
import java.io.File

class FileRequestBody(
    private val file: File,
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
     * Read from the file each time it is called, and 0 when the file does not exist.
     */
    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val source = file.source()
        val buffer = Buffer()
        var readCount: Long
        val total = contentLength()
        var uploadedSize: Long = 0
        // use closes the file source even if writing to the sink throws. A 10,000-byte file
        // reports progress at 8,192 and then 10,000.
        source.use {
            while (source.read(buffer, SEGMENT_SIZE).also { readCount = it } != -1L) {
                sink.write(buffer, readCount)
                uploadedSize += readCount
                progressListener?.onProgress(uploadedSize, total)
            }
        }
    }

    companion object {
        private const val SEGMENT_SIZE = 8192L
    }
}
