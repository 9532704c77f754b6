/*
 * Records through the record tab while StandInServer answers as the speech server, which sends
 * "Sentence N:" text, and as the translation server. The tests check what the screen shows, what
 * the database keeps, what audio reached the server, and how a refused socket is reported. They
 * reuse RecordingTest's helpers and its newStart/endStart, so each test begins as a first start of
 * the app. tap and touch reach views as a user would: tap climbs from a label to its clickable
 * ancestor, and touch dispatches at a view's center through the window.
 */
package com.cydetro.record

import android.Manifest
import android.view.View
import android.widget.ImageView
import app.subs.VipManager
import attribution.AttributionInfo
import com.cydetro.record.RecordingTest.Companion.all
import com.cydetro.record.RecordingTest.Companion.bar
import com.cydetro.record.RecordingTest.Companion.recordTab
import com.cydetro.record.RecordingTest.Companion.recording
import com.cydetro.record.RecordingTest.Companion.texts
import com.cydetro.record.RecordingTest.Companion.tone
import com.cydetro.record.audio.dao.AudioDatabase
import com.cydetro.record.audio.view.RecordingLayout
import com.cydetro.record.audio.view.RecordingSentenceView
import com.cydetro.record.audio.view.full.FontSizeBar
import com.cydetro.record.audio.view.full.RecordingFullLayout
import com.cydetro.record.home.HomeNavigationLayout
import com.cydetro.record.subscription.VipGuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import speech.websocket.RecordingManager
import speech.websocket.RecordingState
import speech.websocket.TransWebSocketListener
import standin.StandInServer

/** The live transcript and translation of a recording, against the stand-in speech and translation servers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveTranscriptTest {
    @Before
    fun before() {
        RecordingTest.newStart()
        StandInServer.start()
        // Cleared after start, so path checks such as "no /ws/translate" see only this test's
        // requests.
        StandInServer.received.clear()
    }

    @After
    fun after() = RecordingTest.endStart()

    /** A tap on the shown label: the clickable view under it takes it. */
    private fun tap(root: View, label: String) {
        // !! fails the test when no view shows the label.
        var v: View? = Host.find(root, label)!!
        // A label is usually a TextView inside a clickable row, so the click goes to the row as a
        // finger's tap would.
        while (!v!!.isClickable) v = v.parent as View
        v.performClick()
        Host.idle()
    }

    @Test
    fun serverSentencesShowUnderTheRecordingAndAreKept() {
        val a = recordTab()
        val item = recording(a)
        // The placeholder shows until the first server sentence arrives and must be gone after it.
        assertTrue("Listening…" in texts(a))
        until("a sentence") { texts(a).any { it.startsWith("Sentence 1:") } }
        assertFalse("Listening…" in texts(a))
        // The center icon stops the recording and saves it.
        bar(a).centerIcon.performClick()
        until("saved") { item.language!! in RecordingTest.homeList(a) }
        // the socket sends from its start on (the server's "started"): a slice of what the WAV file holds
        val pcm = String(java.io.File(item.audioPath!!).readBytes().drop(44).toByteArray(), Charsets.ISO_8859_1)
        // Compares the first 3200 bytes of one received stream (1600 samples, 0.1 s at 16 kHz
        // 16-bit mono) with the file's audio after its 44-byte header. ISO-8859-1 maps each byte
        // to one char, so the substring test is a byte-sequence test.
        until("the audio reaches the server") { StandInServer.audio.values.any { it.size >= 3200 && String(it, 0, 3200, Charsets.ISO_8859_1) in pcm } }
        assertTrue(AudioDatabase.instance.audioDao().getHistoryById(item.rowId)!!.paragraphs!!.any { it.sentence!!.startsWith("Sentence 1:") })
        // The first image in the bottom navigation is the record tab, so this starts a new
        // recording.
        all(all(a.window.decorView, HomeNavigationLayout::class.java).single(), ImageView::class.java).first().performClick()
        Host.idle()
        assertTrue("Listening…" in texts(a) && texts(a).none { it.startsWith("Sentence") }) // the next recording starts empty
    }

    /** A finger on the middle of [v], dispatched through the window as a user's touch is. */
    private fun touch(a: android.app.Activity, v: View) {
        // getLocationInWindow gives the top-left corner; adding half the size reaches the center,
        // so a 200×50 view at (100, 400) is touched at (200, 425).
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        Host.touch(a.window.decorView, at[0] + v.width / 2f, at[1] + v.height / 2f)
        Host.idle()
    }

    @Test
    fun fullScreenIconsTakeTheirTapsAndItsBarSizesTheText() {
        val a = recordTab()
        until("a sentence") { texts(a).any { it.startsWith("Sentence 1:") } }
        // ivFull opens the full-screen transcript.
        touch(a, all(a.window.decorView, RecordingLayout::class.java).single().ivFull)
        val full = all(a.window.decorView, RecordingFullLayout::class.java).single()
        touch(a, full.menuButton)
        val bar = all(full, FontSizeBar::class.java).single()
        assertEquals(listOf("Text size", "A", "A"), listOf(bar.titleText, bar.leftLabel, bar.rightLabel).map { it.text.toString() })
        // A touch at the bar's center moves progress above 0, and the value is saved under
        // full_text_size_progress.
        touch(a, bar.seekBar)
        val progress = bar.seekBar.progress
        assertTrue(progress > 0)
        assertEquals(progress, AttributionInfo.getInt("full_text_size_progress", 0))
        val row = all(full, RecordingSentenceView::class.java).first()
        // The size in sp is 18 plus one per 5 steps, so progress 50 gives 28 sp; dividing px by
        // scaledDensity turns the size back into sp.
        assertEquals(18f + progress / 5f, row.tvSentence.textSize / a.resources.displayMetrics.scaledDensity, 0.01f)
        touch(a, full.closeButton)
        assertTrue(all(a.window.decorView, RecordingFullLayout::class.java).isEmpty())
        assertTrue(app.transcribe.AudioRecorder.recorder.running) // the recording goes on
    }

    @Test
    fun vipTranslatesEachSentenceIntoTheChosenLanguage() {
        // Translation needs VIP; for a non-VIP the same tap opens the paywall instead.
        VipManager.setVip(true)
        val a = recordTab()
        bar(a).rightIcon.performClick()
        Host.idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The language sheet is the newest dialog, and its labels are searched in that dialog's
        // window.
        tap(sheet, "Spanish (Español)")
        tap(sheet, "Confirm")
        until("a translation") { "[en>es] Sentence 1: 2.0 seconds of audio" in texts(a) }
        val shown = texts(a)
        // Each translation shows directly under its source sentence, so the line before it is the
        // original.
        assertEquals("Sentence 1: 2.0 seconds of audio", shown[shown.indexOf("[en>es] Sentence 1: 2.0 seconds of audio") - 1])
        // a second translation of the paragraph translated last replaces its text
        val index = RecordingManager.resultEvents.value!!
        // The message is fed to the listener directly, as if it came over the translate socket.
        TransWebSocketListener(0L).onMessage(RecordingManager.translateSocket!!, """{"messageAction":"TRANSLATE","sequenceId":"$index","data":{"translate":{"tran":"Otra vez"}}}""")
        Host.idle()
        assertTrue(texts(a).toString(), "Otra vez" in texts(a))
    }

    @Test
    fun nonVipTranslateOpensThePaywall() {
        val a = recordTab()
        bar(a).rightIcon.performClick()
        // nextStartedActivity removes the intent it returns, so it is read once here.
        val paywall = shadowOf(a).nextStartedActivity
        assertEquals(VipGuideActivity::class.java.name, paywall.component!!.className)
        assertEquals(app.subs.Destination.Translate, paywall.getSerializableExtra("scenario"))
        assertTrue(StandInServer.received.none { it.path == "/ws/translate" })
    }

    @Test
    fun chosenAudioLanguageIsSentAndGatesTranslate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Same start as recordTab, but the audio language is chosen under More before the record
        // tab is tapped.
        var a = Host.follow(Host.launch())
        Host.find(a.window.decorView, "Agree")?.performClick()
        Host.idle()
        a = Host.follow(a)
        tap(a.window.decorView, "More")
        tap(a.window.decorView, "Audio language")
        tap(a.window.decorView, "Spanish (Mexico)")
        all(all(a.window.decorView, HomeNavigationLayout::class.java).single(), ImageView::class.java).first().performClick()
        Host.idle()
        // Set by hand because recordTab isn't used, so endStart can still destroy this window's
        // lifecycle.
        RecordingTest.last = a as com.cydetro.record.home.MainActivity
        until("the speech socket") { StandInServer.received.any { it.path == "/stream_asropenapi" } }
        // The speech socket's request carries the chosen language: Spanish (Mexico) is sent as
        // "es".
        assertEquals("es", StandInServer.received.single { it.path == "/stream_asropenapi" }.fields["langType"])
        // With this audio language the translate icon is not shown.
        assertFalse(bar(a).rightIcon.isShown)
    }

    @Test
    fun refusedSpeechSocketIsReportedWhileRecordingGoesOn() {
        StandInServer.failing += "/stream_asropenapi" // the server answers the upgrade with HTTP 500
        try {
            val a = recordTab()
            // The refused upgrade ends in OTHER_ERROR.
            until("the failure") { RecordingManager.state.value == RecordingState.OTHER_ERROR }
            assertTrue(com.google.firebase.analytics.FirebaseAnalytics.events.any { it.first == "record_connection_failure" })
            val file = java.io.File(recording(a).audioPath!!)
            // The file keeps growing past one tone's length, so capture goes on after the socket
            // failure.
            until("still recording") { file.length() > tone.size }
        } finally {
            // Undone in finally, so a failed assertion does not leave the path failing for later
            // tests.
            StandInServer.failing -= "/stream_asropenapi"
        }
    }
}
