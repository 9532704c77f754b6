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
        val pcm = wav.readBytes().let { it.copyOfRange(minOf(44, it.size), it.size) }
        var pos = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                if (blocking) Thread.sleep(size / 32L) // a real microphone gives 32 bytes a millisecond (16 kHz 16-bit)
                for (i in 0 until size) data[offset + i] = if (pos < pcm.size) pcm[pos++] else 0
                return size
            }
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                val bytes = ByteArray(size * 2).also { readInByteArray(it, 0, it.size, blocking) }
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
            val byteRate = ByteBuffer.wrap(h, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int
            return if (byteRate > 0) ((file.length() - 44) * 1000 / byteRate).toInt() else null
        }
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
        return Robolectric.buildActivity(cls, intent).setup().get().also { shown(it.window.decorView); idle() }
    }

    /** Robolectric leaves a window's app visibility off (window visibility GONE); a phone shows it. */
    fun shown(root: View) = (root.parent as? android.view.ViewRootImpl)?.dispatchAppVisibility(true)

    /** Runs the main looper until it is idle. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the activity the program asked for last, if any; else returns [current]. */
    fun follow(current: Activity): Activity {
        var next: android.content.Intent? = null
        while (true) next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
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
        if ((root as? TextView)?.text?.toString() == label || root.contentDescription?.toString() == label) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), label)?.let { return it }
        return null
    }
}
