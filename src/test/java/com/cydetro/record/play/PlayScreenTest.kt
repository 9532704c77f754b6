/*
 * Tests opening the play screen from the home list: the three header texts, the start time shown
 * before each transcript sentence, and Back returning home. A second test covers a record shown
 * under OverUsedMask and a row still in transcription that does not open. close runs after each
 * test, and records are deleted in finally.
 */
package com.cydetro.record.play

import app.subs.Destination
import com.cydetro.record.Host
import com.cydetro.record.play.Play.find
import com.cydetro.record.vip.OverUsedMask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A home row opens the play screen (header, transcript rows, mask, Back). */
@RunWith(RobolectricTestRunner::class)
class PlayScreenTest {
    @After
    fun close() = Play.close()

    @Test
    fun homeRowOpensHeaderAndTranscriptAndBackReturns() {
        val a = Play.main()
        val screen = Play.open(a, "Example recording")
        val texts = Host.texts(screen)
        // The first three texts are the name, a date line and the 02:06 duration.
        assertTrue(texts.toString(), texts.take(3)[0] == "Example recording" && texts[2] == "02:06")
        // The date line is a word, a comma, two numbers split by a slash and an hh:mm time.
        assertTrue(texts.toString(), Regex("\\w+, \\d+/\\d+ \\d\\d:\\d\\d").matches(texts[1]))
        // transcript rows: the start time, then the sentence
        val i = texts.indexOf("So, daniel, let's start with Espanoza versus Montana.")
        // Each sentence is preceded by its start time, so the text just before a sentence is
        // checked.
        assertEquals("00:00", texts[i - 1])
        assertEquals("00:04", texts[texts.indexOf("As you know, this case addresses how the establishment and free exercise of religion clauses affect who can receive public benefits.") - 1])
        assertNull(screen.find(OverUsedMask::class.java))
        screen.backButton.performClick()
        Play.idle()
        assertNull(Play.play(a))
        assertNotNull(Host.find(a.window.decorView, "Example recording"))
    }

    @Test
    fun overLimitRecordingIsCoveredAndRowsInTranscriptionDoNotOpen() {
        // The status 1 record opens under the mask; the status 200 record with no audio file is
        // the row that must not open.
        val over = Play.record("Over the limit", Play.wav("o.wav", 2), "Too long.", status = 1)
        val busy = Play.record("Still transcribing", null, "Wait.", status = 200)
        try {
            val a = Play.main()
            Play.until("rows") { Host.find(a.window.decorView, "Still transcribing") != null }
            Play.tap(a.window.decorView, "Still transcribing")
            assertNull(Play.play(a))
            val mask = Play.open(a, "Over the limit").find(OverUsedMask::class.java)!!
            Play.tap(mask, a.getString(com.cydetro.record.R.string.upgrade_vip))
            // The mask's upgrade button opens the ResultEffectMask paywall.
            assertEquals(Destination.ResultEffectMask, Play.paywall(a))
        } finally {
            Play.dao.deleteHistory(over)
            Play.dao.deleteHistory(busy)
        }
    }
}
