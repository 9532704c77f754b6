package com.cydetro.record

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.cydetro.record.audio.view.RecordItemView
import com.cydetro.record.home.MainActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import plan.PlanLimits
import standin.StandInServer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlin.math.sin

/** Import a file: shared into the app, language chosen, uploaded and transcribed on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ImportTest {
    @Test
    fun sharedFileIsUploadedAndTranscribed() {
        StandInServer.start()
        val used = PlanLimits.usedTime
        val (uri, bytes) = Imports.wav(2000)
        val activity = Host.start(Imports.share(uri))
        Imports.tap(Imports.sheet(), "English (English)")
        Imports.tap(Imports.sheet(), "Confirm")

        // Status 200 with the progress bar shown is the running transcription.
        Imports.until { Imports.rows(activity).any { it.item?.status == 200 && it.progressBar.isShown } }
        // The quota is charged the 2,000 ms of the file once the upload is done.
        assertEquals(used + 2000, MMKV.defaultMMKV().getLong("audio_time_used", 0))

        Imports.until { Imports.rows(activity).any { it.item?.status == 0 && "Sentence 1: 2.0 seconds of audio" in it.keywordsView.text && !it.progressBar.isShown } }
        assertEquals("en", StandInServer.received.last { it.path == "/api/audio/prepare" }.fields["langType"])
        // The server must hold exactly the bytes written, header included.
        assertTrue(StandInServer.audio.values.any { it.contentEquals(bytes) })
    }
}

/** Test helpers of the import tests (the host's part: a file to share, its duration for the media retriever). */
object Imports {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A WAV of [ms] milliseconds (16-bit mono, a tone) in the cache; the media retriever is told [told] ms. */
    fun wav(ms: Int, rate: Int = 16000, told: Long = ms.toLong()): Pair<Uri, ByteArray> {
        // Bytes = rate × ms / 1000 × 2, e.g. 16,000 × 2,000 / 1,000 × 2 = 64,000; the Long keeps
        // large products from overflowing.
        val n = (rate.toLong() * ms / 1000 * 2).toInt()
        // RIFF size 36+n, then a 16-byte fmt chunk: PCM (1), mono, rate, byte rate rate×2, block
        // align 2, 16 bits, then the data size n.
        val b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + n)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(n)
        // Fills the rest with a sine of amplitude 3000, stepped by byte position, until the buffer
        // is full.
        while (b.hasRemaining()) b.putShort((3000 * sin(b.position() * 0.06)).toInt().toShort())
        // The name holds only the length, so two WAVs of the same length share a file.
        val file = File(app.cacheDir, "talk$ms.wav").apply { writeBytes(b.array()) }
        val uri = Uri.fromFile(file)
        // The told duration may differ from the real length; the length-limit test relies on this.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "$told")
        return uri to b.array()
    }

    /** The file shared into the app, as another app's share sheet sends it. */
    fun share(uri: Uri): Intent = Intent(Intent.ACTION_SEND).setClass(app, MainActivity::class.java)
        .setType("audio/wav").putExtra(Intent.EXTRA_STREAM, uri)

    fun sheet(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** The shown dialog that holds [text]. */
    fun dialogWith(text: String) = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && Host.find(it.window!!.decorView, text) != null }

    fun tap(root: View, label: String) {
        Host.find(root, label)!!.performClick()
        // Idles after the click so that what it posts has run before the next step.
        Host.idle()
    }

    /** The views of type [T] in the activity's window. */
    inline fun <reified T : View> views(activity: Activity) = walk(activity.window.decorView).filterIsInstance<T>()

    fun walk(v: View): List<View> = listOf(v) + (v as? ViewGroup)?.children?.flatMap { walk(it) }?.toList().orEmpty()

    fun rows(activity: Activity) = views<RecordItemView>(activity)

    /** Runs the main looper (its clock too) until [done], for up to a minute. */
    fun until(done: () -> Boolean) {
        // A 60 s real-time deadline; check throws "timed out" when it passes.
        val end = System.nanoTime() + 60_000_000_000
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            Host.idle()
            // Each turn moves the looper clock 100 ms but sleeps only 20 ms, so app time runs
            // ahead of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
