package com.cydetro.record.play

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import audio.core.RecordConfig
import audio.store.AudioItem
import audio.store.RecordSegment
import com.cydetro.record.Host
import com.cydetro.record.audio.dao.AudioDatabase
import com.cydetro.record.home.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import record.WavHeader
import java.io.File
import java.time.Duration

/** Helpers of the play-screen tests: the app from MainActivity, taps by label, records of the tests' own. */
object Play {
    val app get() = RuntimeEnvironment.getApplication()
    val dao get() = AudioDatabase.instance.audioDao()

    private val started = ArrayList<ActivityController<*>>()

    /** MainActivity, after the home's own upsell sheet (200 ms after the start, for non-VIP users). */
    fun main() = start(Intent(app, MainActivity::class.java)).also { idle(300) } as MainActivity

    fun start(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        .also { started += it }.setup().get().also { idle() }

    /** Ends the test's activities, so no view of theirs keeps observing the app's shared state (VIP, player). */
    fun close() {
        started.forEach { it.pause().stop().destroy() }
        started.clear()
    }

    /** Runs the main looper [ms] of its time on. */
    fun idle(ms: Long = 0) {
        Host.idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Host.idle()
    }

    /** Waits (bounded) for work on other threads, e.g. the stand-in server's answers. */
    fun until(what: String, ok: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!ok()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            Thread.sleep(20)
            idle(20)
        }
    }

    /** Taps the shown view labelled [label] (or the clickable view holding it). */
    fun tap(root: View, label: String) {
        var v: View = Host.find(root, label) ?: error("\"$label\" not in ${Host.texts(root)}")
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        idle()
    }

    fun <T : View> View.find(c: Class<T>): T? = if (c.isInstance(this) && isShown) c.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(c) } }

    fun play(a: MainActivity) = a.window.decorView.find(AudioPlayLayout::class.java)

    /** The window of the shown dialog that shows [label]. */
    fun dialog(label: String): View? = ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && Host.find(it.window!!.decorView, label) != null }?.window?.decorView

    /** The paywall scenario of the activity the program started last, if it is the paywall. */
    fun paywall(a: MainActivity): Any? = (shadowOf(a).nextStartedActivityForResult?.intent ?: shadowOf(a).nextStartedActivity)
        ?.takeIf { it.component?.className?.endsWith("VipGuideActivity") == true }?.getSerializableExtra("scenario")

    /** A 16 kHz mono WAV of [seconds] of silence, with the recorder's [header] (default: the final one). */
    fun wav(name: String, seconds: Int, header: ByteArray? = null): File {
        val pcm = 32_000 * seconds
        return File(app.filesDir, name).apply { writeBytes((header ?: WavHeader.build(RecordConfig(), pcm + 36, pcm)) + ByteArray(pcm)) }
    }

    /** Inserts a record named [name] in [lang] whose sentences start every 6 s. */
    fun record(name: String, file: File?, vararg sentences: String, lang: String = "en", status: Int = 2) = AudioItem().apply {
        language = name
        title = lang
        audioPath = file?.path
        durationMillis = 6_000L * sentences.size
        this.status = status
        this.sentences = mutableListOf("asr-$name")
        paragraphs = sentences.mapIndexed { i, s -> RecordSegment(s, 0, i * 6000, i * 6000 + 5000) }.toMutableList()
        rowId = dao.insertHistory(this)
    }

    /** Opens the home row [name] on the play screen. */
    fun open(a: MainActivity, name: String): AudioPlayLayout {
        until("row $name") { Host.find(a.window.decorView, name) != null }
        tap(a.window.decorView, name)
        return play(a) ?: error("no play screen: ${Host.texts(a.window.decorView)}")
    }
}
