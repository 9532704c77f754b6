/*
 * Tests the summary card on the play screen. A stored summary in the record's transLanguage JSON
 * is drawn as numbered key points with lettered sub points and a conclusion. Becoming VIP on a
 * masked record lifts OverUsedMask and posts the transcript to StandInServer's summarize/process
 * path. reset turns VIP off, clears failing paths and closes Play after each test, since both
 * states would otherwise carry over. The failure test expects the progress sheet gone and the
 * generate_summary_failed toast shown.
 */
package com.cydetro.record.play

import app.subs.Destination
import app.subs.VipManager
import com.cydetro.record.Host
import com.cydetro.record.R
import com.cydetro.record.play.Play.find
import com.cydetro.record.play.summary.SummaryLayout
import com.cydetro.record.vip.OverUsedMask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The summary card, and a summary generated through the stand-in server once the user is VIP. */
@RunWith(RobolectricTestRunner::class)
class SummaryTest {
    @After
    fun reset() {
        VipManager.setVip(false)
        StandInServer.failing.clear()
        Play.close()
    }

    @Test
    fun becomingVipLiftsTheMaskAndGeneratesTheSummary() {
        StandInServer.start()
        // Status 1 makes the screen open under the mask, with no summary card.
        val item = Play.record("Court notes", Play.wav("court.wav", 12), "The court met today.", "It ruled for the school.", status = 1)
        try {
            val screen = Play.open(Play.main(), "Court notes")
            assertNotNull(screen.find(OverUsedMask::class.java))
            assertNull(screen.find(SummaryLayout::class.java))
            VipManager.setVip(true) // the program's own VIP state, as a purchase sets it
            Play.idle()
            assertNull(screen.find(OverUsedMask::class.java))
            // the progress sheet was shown (the stand-in server may answer before this line runs)
            assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().any { com.cydetro.record.RecordingTest.all(it.window!!.decorView, SummaryProgressDialog::class.java).isNotEmpty() })
            Play.until("summary shown") { Host.find(screen, "2 sentences, 9 words.") != null }
            val points = Host.texts(screen.find(SummaryLayout::class.java)!!)
            // Each sentence becomes a numbered point, with a lettered line giving its time span.
            assertTrue(points.toString(), points[1].startsWith("1. The court met today.\na. 0.0-5.0 s\n2. It ruled for the school."))
            Play.until("progress sheet closed") { Play.dialog("Continue in background") == null }
            // The text sent for summarizing includes the transcript's sentences.
            assertTrue(StandInServer.received.last { it.path.endsWith("summarize/process") }.fields["text"]!!.contains("It ruled for the school."))
            // The stored result in transLanguage records the SUCCESS status.
            assertTrue(Play.dao.findById(item.rowId)!!.transLanguage!!.contains("SUCCESS"))
        } finally {
            Play.dao.deleteHistory(item)
        }
    }

    @Test
    fun storedSummaryShowsPointsAndItsButtonOpensThePaywallForNonVip() {
        // The inner summary JSON is escaped because it is embedded as a string value inside the
        // outer JSON.
        val text = """{\"keyPoints\":[{\"keyPoint\":\"Budget\",\"subKeyPoints\":[{\"subKeyPoint\":\"Q3 numbers\"},{\"subKeyPoint\":\"Hiring\"}]}],\"conclusion\":\"Approved.\"}"""
        val item = Play.record("Board meeting", Play.wav("board.wav", 6), "We approve the budget.")
        // The outer JSON carries the SUCCESS status and the default entry's summarizedText.
        item.transLanguage = """{"processId":"p1","processStatus":"SUCCESS","summarizeDestMap":{"default":{"summarizedText":"$text"}}}"""
        Play.dao.update(item)
        try {
            val a = Play.main()
            val card = Play.open(a, "Board meeting").find(SummaryLayout::class.java)!!
            // The key point is numbered, its sub points lettered a. and b., then the Conclusion
            // heading, its text and the Summary button follow.
            assertEquals(listOf("Key points", "1. Budget\na. Q3 numbers\nb. Hiring", "Conclusion", "Approved.", "Summary"), Host.texts(card))
            Play.tap(card, "Summary")
            // Without VIP, the Summary button opens the Summary paywall.
            assertEquals(Destination.Summary, Play.paywall(a))
        } finally {
            Play.dao.deleteHistory(item)
        }
    }

    @Test
    fun serverFailureClosesTheSheetWithGenerateSummaryFailed() {
        StandInServer.start()
        // The process path fails before VIP is set, so the first summary request fails.
        StandInServer.failing += "/intertranscribe/api/summarize/process"
        val a = Play.main()
        Play.open(a, "Example recording")
        // Setting VIP starts summary generation for the open example recording.
        VipManager.setVip(true)
        Play.until("failure shown") { ShadowToast.getTextOfLatestToast() == a.getString(R.string.generate_summary_failed) }
        // After the failure the progress sheet is closed.
        assertNull(Play.dialog("Continue in background"))
    }
}
