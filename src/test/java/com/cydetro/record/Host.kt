package com.cydetro.record

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer

/** The host's part under Robolectric: microphone, media player, launcher, screen reading. Nothing of the app. */
object Host {
    /** Feeds every AudioRecord with the PCM data of [wav] (after its 44-byte header), then silence. */
    fun feedMicrophone(wav: File) {
        // Skips the 44-byte header; minOf keeps a file shorter than the header from throwing, and
        // such a file gives only silence.
        val pcm = wav.readBytes().let { it.copyOfRange(minOf(44, it.size), it.size) }
        var pos = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                if (blocking) Thread.sleep(size / 32L) // a real microphone gives 32 bytes a millisecond (16 kHz 16-bit)
                // Past the end it pads with zeros and still returns the full size, so the recorder
                // never sees an end of stream.
                for (i in 0 until size) data[offset + i] = if (pos < pcm.size) pcm[pos++] else 0
                return size
            }
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                val bytes = ByteArray(size * 2).also { readInByteArray(it, 0, it.size, blocking) }
                // Little-endian: the low byte is masked with 0xff to stop sign extension, and the
                // high byte keeps the sign. Bytes 0x34, 0x12 give 0x1234.
                for (i in 0 until size) data[offset + i] = ((bytes[2 * i + 1].toInt() shl 8) or (bytes[2 * i].toInt() and 0xff)).toShort()
                return size
            }
            override fun readInDirectBuffer(buffer: ByteBuffer, size: Int, blocking: Boolean): Int {
                val bytes = ByteArray(size).also { readInByteArray(it, 0, size, blocking) }
                buffer.put(bytes)
                return size
            }
        })
    }

    /** Tells the media player each file's duration: a WAV's from its header, else [defaultMs]. */
    fun mediaDurations(defaultMs: Int = 60_000) {
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val path = source.javaClass.getDeclaredField("dataSource").also { it.isAccessible = true }.get(source) as String
            // Tries the file's WAV header first, then a raw resource id, then the default.
            ShadowMediaPlayer.MediaInfo(wavDurationMs(File(path)) ?: rawDurationMs(path) ?: defaultMs, 0)
        }
    }

    /** A raw resource's WAV duration; MediaPlayer.create(context, id) names it android.resource://PACKAGE/ID. */
    fun rawDurationMs(path: String): Int? = path.takeIf { it.startsWith("android.resource://") }
        ?.substringAfterLast('/')?.toIntOrNull()?.let { id ->
            File.createTempFile("raw", ".wav").also { f -> RuntimeEnvironment.getApplication().resources.openRawResource(id).use { i -> f.outputStream().use { i.copyTo(it) } } }
        }?.let(::wavDurationMs)

    fun wavDurationMs(file: File): Int? {
        if (!file.isFile || file.length() < 44) return null
        RandomAccessFile(file, "r").use { f ->
            val h = ByteArray(44).also { f.readFully(it) }
            if (String(h, 0, 4) != "RIFF") return null
            // The byte rate is the little-endian int at offset 28. At 16 kHz, 16-bit mono it is
            // 32,000, so 64,000 data bytes give 2,000 ms.
            val byteRate = ByteBuffer.wrap(h, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int
            // Everything after the 44 bytes counts as audio, and a zero byte rate gives null
            // instead of dividing by zero.
            return if (byteRate > 0) ((file.length() - 44) * 1000 / byteRate).toInt() else null
        }
    }

    /** Another app sharing [file] (ACTION_SEND, an audio type): the intent that starts the activity of this app that takes it. */
    fun shareIntent(file: File): android.content.Intent {
        val uri = android.net.Uri.fromFile(file)
        // Registered before the intent is built, so the app can read the duration when it takes
        // the share.
        retrieverDuration(uri, file)
        val app = RuntimeEnvironment.getApplication()
        val send = android.content.Intent(android.content.Intent.ACTION_SEND).setType("audio/wav").setPackage(app.packageName)
            .putExtra(android.content.Intent.EXTRA_STREAM, uri)
        // Fails the test if no activity of the app takes a SEND of audio/wav.
        val info = app.packageManager.resolveActivity(send, 0)!!.activityInfo
        return send.setClassName(info.packageName, info.name)
    }

    /** Tells the media retriever (MediaMetadataRetriever) the duration of [file]: a WAV's from its header. */
    fun retrieverDuration(uri: android.net.Uri, file: File) = org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
        org.robolectric.shadows.util.DataSource.toDataSource(uri.toString()), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "${wavDurationMs(file) ?: 0}")

    /** The system's file picker that [activity] asked for with [asked]: answers it with [file]. */
    fun pick(activity: Activity, asked: android.content.Intent, file: File) {
        val uri = android.net.Uri.fromFile(file)
        retrieverDuration(uri, file)
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, android.content.Intent().setData(uri))
        idle()
    }

    /** Lets the program run for [ms] of real time, its main looper and clock with it. */
    fun run(ms: Long) {
        val end = System.nanoTime() + ms * 1_000_000
        var last = System.nanoTime()
        while (last < end) {
            idle(); Thread.sleep(20)
            val now = System.nanoTime()
            // Advances the looper's clock by the real time that passed, sleep included, so posted
            // delays fire at about real pace.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofNanos(now - last))
            last = now
        }
    }

    /** A finger down and up at pixel [x], [y] of the window whose root is [root]. */
    fun touch(root: View, x: Float, y: Float) {
        val t = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { action ->
            android.view.MotionEvent.obtain(t, t + 50, action, x, y, 0).also { root.dispatchTouchEvent(it) }.recycle()
        }
    }

    /** The first shown view of class [c] under [root]. */
    fun <T : View> first(root: View, c: Class<T>): T? = when {
        // A hidden view hides its whole subtree, so nothing under it is searched.
        !root.isShown -> null
        c.isInstance(root) -> c.cast(root)
        // Depth-first, in child order: the first match in drawing order wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { first(root.getChildAt(it), c) }
        else -> null
    }

    /** Starts the manifest's launcher activity as a phone would. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible before the looper
        // is idled.
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** Runs the main looper until it is idle, the windows shown as on a phone. */
    fun idle() = shown().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Robolectric adds windows (activity, dialogs) without app visibility, so views get window visibility GONE. */
    fun shown() = android.view.WindowManagerGlobal.getInstance().let { g -> g.javaClass.getDeclaredField("mRoots").also { it.isAccessible = true }.get(g) as List<*> }
        .toList().forEach { (it as android.view.ViewRootImpl).dispatchAppVisibility(true) }

    /** Starts the activity the program asked for last, if any; else returns [current]. */
    fun follow(current: Activity): Activity {
        var next: android.content.Intent? = null
        // Drains the whole queue: only the last started intent counts and earlier ones are
        // dropped.
        while (true) next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
        // An intent without a component cannot be started here, so the current activity is kept.
        return next?.takeIf { it.component != null }?.let { start(it) } ?: current
    }

    /** Visible texts of the window, in drawing order. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The shown view whose text or content description is [label]. */
    fun find(root: View, label: String): View? {
        if (!root.isShown) return null
        // Matches exactly, on the text or on the content description.
        if ((root as? TextView)?.text?.toString() == label || root.contentDescription?.toString() == label) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), label)?.let { return it }
        return null
    }
}
