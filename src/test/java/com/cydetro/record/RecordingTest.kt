/*
 * Tests the record tab from launch on: microphone permission, capture of a fed WAV into the
 * recording file, timer and level meter, pause, rename, stop and save, the banner,
 * picture-in-picture, free-plan limits and the foreground service. The companion holds helpers
 * that LiveTranscriptTest shares. recordTab walks the launch flow and keeps the activity in last.
 * newStart and endStart reset the static state of AudioRecorder, RecordingManager, PlanLimits and
 * others, which the next test would otherwise inherit. endStart works in order: it stops the old
 * window's observers, stops capture and waits for its coroutine, cancels sockets and delivers
 * their posts, and only then clears the fields.
 */
package com.cydetro.record

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioRecord
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import app.home.ServerTimeSync
import app.subs.VipManager
import app.transcribe.AudioRecorder
import attribution.AttributionInfo
import com.cydetro.record.audio.AudioService
import com.cydetro.record.audio.dao.AudioDatabase
import com.cydetro.record.audio.view.RecordFunctionBar
import com.cydetro.record.audio.view.RecordingLayout
import com.cydetro.record.home.HomeNavigationLayout
import com.cydetro.record.home.MainActivity
import com.cydetro.record.home.RecordingBanner
import com.cydetro.record.rate.RateLayout
import com.cydetro.record.vip.OverUsedMask
import com.cydetro.record.vip.RecordingBottomTip
import com.cydetro.record.vip.TimeLimitedLayout
import com.cydetro.record.widget.pip.RecordFloatLayout
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import playback.PlaybackPreferences
import plan.PlanLimits
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** Recording from the record tab: permission, capture into a WAV file, timer, pause, rename, stop and save, banner, PiP, limit. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecordingTest {
    companion object {
        /**
         * Walks depth-first, parent before children: the view itself if it is a c, then each
         * child's subtree in child order. So first() is the topmost earliest match, and single()
         * fails on none or on duplicates.
         */
        fun <T : View> all(v: View, c: Class<T>): List<T> =
            (if (c.isInstance(v)) listOf(c.cast(v)!!) else emptyList()) +
                ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), c) } } ?: emptyList())

        /** Half a second of a 440 Hz tone, 16 kHz mono 16-bit, as a WAV file. */
        val tone = ByteArray(16000) { i -> (Math.sin(i / 2 * 0.1728) * 8000).toInt().shr(8 * (i % 2)).toByte() }

        /**
         * Advances the main looper's clock by s seconds and runs what falls due, so timers move
         * without real waiting.
         */
        fun seconds(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
        fun texts(a: Activity) = Host.texts(a.window.decorView)

        /** The home list scrolled to its top, as a user does to see the newest recording. */
        fun homeList(a: Activity): List<String> {
            // Shown lists go back to position 0 before the window's text is read, so the newest
            // recording's name is among the texts.
            all(a.window.decorView, RecyclerView::class.java).filter { it.isShown }.forEach { it.scrollToPosition(0) }
            Host.idle()
            return texts(a)
        }

        /** From the launcher through the privacy guide to the home page, then a tap on the record tab (granting the microphone first if [grant]). */
        fun recordTab(grant: Boolean = true): MainActivity {
            // Granted before launch so the tab records at once; without it the activity asks for
            // the permission instead.
            if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            // The fed file is 44 header bytes followed by the tone, and tests compare the recorded
            // file with tone from byte 44 on.
            Host.feedMicrophone(File.createTempFile("tone", ".wav").apply { writeBytes(ByteArray(44) + tone) })
            var a = Host.follow(Host.launch())
            Host.find(a.window.decorView, "Agree")?.performClick() // the guide shows on the first start only
            Host.idle()
            a = Host.follow(a)
            val nav = all(a.window.decorView, HomeNavigationLayout::class.java).single()
            // The first ImageView in the bottom navigation is the record tab.
            all(nav, ImageView::class.java).first().performClick()
            Host.idle()
            // Kept in last so endStart can destroy this window's lifecycle.
            return (a as MainActivity).also { last = it }
        }
        var last: MainActivity? = null

        /** Each test is a new start of the app: its process-wide state back to a first start. */
        fun newStart() {
            // Counters start at zero, so a limit test sets exactly the usage it needs, as with
            // usedMuseCount = 3.
            PlanLimits.usedMuseCount = 0
            PlanLimits.usedTime = 0
            VipManager.setVip(false)
            // the MMKV stand-in keeps its values across tests: the ones these tests read
            listOf("audio_language", "translate_language").forEach { MMKV.defaultMMKV().removeValueForKey(it) }
        }

        fun endStart() {
            // the old window's views stop observing the app's shared state
            (last?.lifecycle as? LifecycleRegistry)?.currentState = Lifecycle.State.DESTROYED
            // running goes false first so the capture loop ends; the wait below gives it up to 5
            // s.
            AudioRecorder.recorder.running = false
            AudioRecorder.recorder.record = null
            // the capture loop ends after its current read, handing on its last frame
            val end = System.currentTimeMillis() + 5000
            // Polls every 20 ms for up to 5 s until no thread's stack is inside
            // AudioRecordingCoroutine. Only then are the times and lastFrame cleared, so the
            // loop's last pass cannot set them again.
            while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values.any { t -> t.any { it.className.startsWith("app.transcribe.AudioRecordingCoroutine") } }) Thread.sleep(20)
            AudioRecorder.recorder.startTime = 0 // the old process's clock
            AudioRecorder.recorder.recordedTime = 0
            AudioRecorder.lastFrame = null
            // Both sockets are gathered before the fields are cleared, so each one is cancelled.
            val sockets = listOfNotNull(speech.websocket.RecordingManager.currentSocket, speech.websocket.RecordingManager.translateSocket)
            sockets.forEach { it.cancel() } // the old process's sockets
            if (sockets.isNotEmpty()) {
                // their callbacks run on threads named after the address; what they post (LiveData) is delivered before the
                // looper is reset, or it would be dropped while still pending and stop each later post of that value
                val closed = System.currentTimeMillis() + 5000
                // Waits up to 5 s for the OkHttp threads to end, then idles the main looper so
                // what they posted is delivered.
                while (System.currentTimeMillis() < closed && Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") }) Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            speech.websocket.RecordingManager.currentSocket = null
            speech.websocket.RecordingManager.translateSocket = null
            AudioRecorder.outputStream?.close()
            AudioRecorder.outputStream = null
            // The cached server time and playback preferences are reset too, so no test sees
            // another test's values.
            ServerTimeSync.cachedResult = null
            PlaybackPreferences.reset()
        }

        /**
         * single() fails if the window shows no record bar or more than one.
         */
        fun bar(a: Activity) = all(a.window.decorView, RecordFunctionBar::class.java).single()
        /**
         * The current recording item: tests read its audioPath, language (the shown name), rowId
         * and status.
         */
        fun recording(a: MainActivity) = a.mainViewModel.stateLive.value!!
    }

    @Before
    fun before() = newStart()

    @After
    fun after() = endStart()

    @Test
    fun grantedPermissionRecordsAndStopSavesAPlayableWavRow() {
        // Without the grant the tab requests the microphone with code 228, and nothing records
        // until the result comes in.
        val a = recordTab(grant = false)
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(228, request.requestCode)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The system's callback is called by hand with a grant, as after the user accepts.
        a.onRequestPermissionsResult(228, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Host.idle()
        val item = recording(a)
        val wav = File(item.audioPath!!)
        // At least the header plus the whole tone: 44 + 16000 = 16044 bytes.
        until("the tone is written") { wav.length() >= 44 + tone.size }
        bar(a).centerIcon.performClick()
        until("back home") { item.language!! in homeList(a) }
        val bytes = wav.readBytes()
        assertEquals("RIFF", String(bytes, 0, 4))
        // The data-size field at byte 40, little-endian, must match the audio actually written:
        // the file size minus 44.
        assertEquals(bytes.size - 44, ByteBuffer.wrap(bytes, 40, 4).order(ByteOrder.LITTLE_ENDIAN).int)
        // The first 16000 audio bytes must be the tone, byte for byte.
        assertEquals(tone.toList(), bytes.copyOfRange(44, 44 + tone.size).toList())
        assertEquals(wav.path, AudioDatabase.instance.audioDao().getHistoryById(item.rowId)?.audioPath)
        // Saving then shows the rating dialog.
        assertTrue(all(ShadowDialog.getLatestDialog().window!!.decorView, RateLayout::class.java).isNotEmpty())
    }

    @Test
    fun deniedPermissionToastsThenOffersTheSettings() {
        val a = recordTab(grant = false)
        val pm = shadowOf(a.packageManager)
        val mic = arrayOf(Manifest.permission.RECORD_AUDIO)
        // While a rationale may be shown, a denial only shows a toast; once it may not, a dialog
        // offers the app's settings page.
        pm.setShouldShowRequestPermissionRationale(mic[0], true)
        a.onRequestPermissionsResult(228, mic, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(a.getString(R.string.recorder_activity_request_permission_msg), ShadowToast.getTextOfLatestToast())
        pm.setShouldShowRequestPermissionRationale(mic[0], false)
        a.onRequestPermissionsResult(228, mic, intArrayOf(PackageManager.PERMISSION_DENIED))
        Host.idle()
        Host.find(a.window.decorView, a.getString(R.string.recorder_activity_request_permission_setting))!!.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).nextStartedActivity.action)
        // Neither denial started capture.
        assertFalse(AudioRecorder.recorder.running)
    }

    @Test
    fun timerAndMeterMoveAndPauseHoldsThem() {
        val a = recordTab()
        // With the choreographer paused, frames follow the looper clock, so the meter draws only
        // as idleFor advances.
        ShadowChoreographer.setPaused(true) // animation frames follow the clock
        val file = File(recording(a).audioPath!!)
        // More than 3200 bytes written means capture is under way.
        until("capturing") { file.length() > 3200 }
        fun timer() = bar(a).durationText.text.toString()
        val meter = bar(a).amplitudeView
        val canvas = Canvas(Bitmap.createBitmap(720, 100, Bitmap.Config.ARGB_8888))
        // Eight draws 50 ms apart; the meter's sample count shows whether it is taking new levels.
        fun bars(): Int { repeat(8) { meter.draw(canvas); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }; return meter.samples.size }
        val t0 = timer()
        seconds(2)
        // Compared as strings, which orders times of the same width.
        assertTrue(timer() > t0)
        bar(a).leftIcon.performClick()
        // Pause is detected by the AudioRecord reporting it has stopped.
        until("paused") { AudioRecorder.recorder.record?.recordingState == AudioRecord.RECORDSTATE_STOPPED }
        val length = file.length()
        val paused = timer()
        val drawn = bars()
        seconds(3)
        assertTrue("Paused" in texts(a) && paused == timer() && drawn == bars())
        // Nothing is written to the file while paused.
        assertEquals(length, file.length())
        bar(a).leftIcon.performClick()
        // After resuming, the meter takes samples again at once, before the file grows.
        assertTrue(bars() > drawn)
        until("resumed") { file.length() > length }
        seconds(1)
        assertTrue("Paused" !in texts(a) && timer() > paused)
    }

    @Test
    fun renameNamesTheSavedRecording() {
        val a = recordTab()
        val item = recording(a)
        bar(a).leftActionIcon.performClick()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        all(dialog, EditText::class.java).single().setText("Meeting")
        Host.find(dialog, a.getString(R.string.confirm))!!.performClick()
        bar(a).centerIcon.performClick()
        until("saved") { "Meeting" in homeList(a) }
        // The chosen name is stored in the language column.
        assertEquals("Meeting", AudioDatabase.instance.audioDao().getHistoryById(item.rowId)?.language)
    }

    @Test
    fun bannerShowsWhileRecordingAndLeadsBack() {
        val a = recordTab()
        val name = recording(a).language
        // Back leaves the recording screen while capture goes on, and the banner on the home page
        // leads back to it.
        a.onBackPressed()
        Host.idle()
        val banner = all(a.window.decorView, RecordingBanner::class.java).single()
        assertTrue(banner.isShown && banner.titleView.text == name)
        banner.performClick()
        Host.idle()
        assertTrue(all(a.window.decorView, RecordingLayout::class.java).single().isShown)
    }

    @Test
    fun pipShowsTheFloatList() {
        // Robolectric reports picture-in-picture support only when the feature is set, so the icon
        // can enter the mode.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("android.software.picture_in_picture", true)
        val a = recordTab()
        bar(a).secondIcon.performClick()
        assertTrue(a.isInPictureInPictureMode)
        a.onPictureInPictureModeChanged(true, Configuration()) // what the system does next
        Host.idle()
        // In picture-in-picture the content view is replaced by the float layout.
        assertTrue(a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is RecordFloatLayout)
    }

    @Test
    fun overTheFreeCountTheRecordingIsMarkedAndMasked() {
        // With 3 already used, this recording is the 4th: status 1 and audio_pick_used 4.
        PlanLimits.usedMuseCount = 3
        val a = recordTab()
        assertEquals(1, recording(a).status)
        assertEquals(4, AttributionInfo.getInt("audio_pick_used", 0))
        assertTrue(all(a.window.decorView, OverUsedMask::class.java).single().isShown)
        assertTrue(all(a.window.decorView, RecordingBottomTip::class.java).single().isShown)
    }

    @Test
    fun vipRecordsPastTheCountWithoutTipOrMask() {
        VipManager.setVip(true)
        // A VIP at the same count records with status 0.
        PlanLimits.usedMuseCount = 3
        val a = recordTab()
        assertEquals(0, recording(a).status)
        assertTrue(all(a.window.decorView, OverUsedMask::class.java).isEmpty())
        assertTrue(all(a.window.decorView, RecordingBottomTip::class.java).isEmpty())
    }

    @Test
    fun noFreeTimeLeftTheTabShowsTheTimeLimitSheet() {
        // Used time equals the total limit in minutes × 60000 ms, so none is left; a limit of 30
        // would give 1,800,000 ms.
        PlanLimits.usedTime = PlanLimits.totalLimit() * 60_000L
        val a = recordTab()
        assertTrue(all(a.window.decorView, RecordingLayout::class.java).isEmpty())
        assertTrue(all(ShadowDialog.getLatestDialog().window!!.decorView, TimeLimitedLayout::class.java).isNotEmpty())
    }

    @Test
    fun recordingRunsInAForegroundServiceWithItsNotification() {
        val a = recordTab()
        val recordingName = recording(a).language!!
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(app).nextStartedService
        // The service the tab started is built and started by hand, since Robolectric does not run
        // started services; its binder goes to the app's bound connection.
        val service = Robolectric.buildService(AudioService::class.java, intent).create().startCommand(0, 1).get()
        shadowOf(app).boundServiceConnections.single().onServiceConnected(intent.component, service.onBind(intent))
        assertEquals(1001, shadowOf(service).lastForegroundNotificationId)
        val nm = app.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(nm).getNotification(1001)
        // The notification's RemoteViews are inflated so its title can be read.
        val view = notification.contentView.apply(app, FrameLayout(app))
        assertEquals("Recording", view.findViewById<TextView>(R.id.tv_notification_play_name).text)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className) // a tap opens the app
        bar(a).centerIcon.performClick()
        // Stopping the recording removes the notification.
        assertEquals(null, shadowOf(nm).getNotification(1001))
        until("saved") { recordingName in homeList(a) }
    }
}
