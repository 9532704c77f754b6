/*
 * Drives the expert-transcription order under Robolectric. Each test stores a record through Play,
 * opens its play screen from the main activity, and starts the order activity itself from the
 * intent the play screen asked to start for a result. It then checks the price shown and the
 * fields posted to StandInServer. Every test calls StandInServer.start, and some add endpoint
 * paths to StandInServer.failing to force an error. reset clears that set and closes Play after
 * each test, and records are deleted in finally blocks so a failed assertion leaves no rows
 * behind.
 */
package com.cydetro.record.human

import android.view.View
import android.widget.EditText
import com.cydetro.record.Host
import com.cydetro.record.play.Play
import com.cydetro.record.play.Play.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import android.app.Activity

/** The expert-transcription order, from the play screen's banner or nav icon, priced and placed on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ExpertOrderTest {
    /**
     * Runs after every test, pass or fail; without clearing failing, a path added by one test
     * would keep failing in the next.
     */
    @After
    fun reset() {
        StandInServer.failing.clear()
        Play.close()
    }

    @Test
    fun bannerOrdersAndTheSuccessSheetShows() {
        StandInServer.start()
        // The wav is 12 s long, which the order screen shows as "00:12" and posts as duration
        // "12"; the two strings become the transcript sentences.
        val item = Play.record("Team talk", Play.wav("talk.wav", 12), "Hello there.", "Let us begin.")
        try {
            val a = Play.main()
            val screen = Play.open(a, "Team talk")
            // The banner starts hidden and is checked again once the order is done.
            assertEquals(View.GONE, screen.guideLayout.visibility)
            Play.idle(3000) // the banner comes after 3 s for English records
            Play.tap(screen.guideLayout, "Get expert copy")
            // Robolectric records the intent instead of starting the activity, so the test starts
            // the order screen itself with Play.start; its "id" extra must be the record's rowId.
            val started = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(item.rowId, started.getLongExtra("id", 0))
            val order = Play.start(started)
            // The price arrives asynchronously, so the test polls until a text starts with the
            // total followed by the per-minute rate on the next line.
            Play.until("price") { Host.texts(order.window.decorView).any { it.startsWith("\$5.00\n\$1.00/min") } }
            val texts = Host.texts(order.window.decorView)
            assertTrue(texts.toString(), texts.containsAll(listOf("Team talk", "00:12")) && texts.any { it.endsWith("Ready in about 24 hours") })
            order.window.decorView.find(EditText::class.java)!!.setText("me@example.com")
            Play.tap(order.window.decorView, "Submit order")
            Play.until("order placed") { order.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(order).resultCode)
            // Takes the last create-order request; requestId is "asr-" plus the record name, and
            // totalPrice "5.0" matches the $5.00 shown.
            val sent = StandInServer.received.last { it.path.endsWith("create-order") }.fields
            assertEquals(mapOf("requestId" to "asr-Team talk", "fileName" to "Team talk", "language" to "en", "duration" to "12", "email" to "me@example.com", "totalPrice" to "5.0"), sent)
            // Hands RESULT_OK back to the main activity as the finished order screen would, which
            // makes the play screen show the success sheet.
            shadowOf(a).receiveResult(started, Activity.RESULT_OK, null)
            Play.idle()
            val sheet = Play.dialog("Your order has been submitted")!!
            assertEquals(View.GONE, screen.guideLayout.visibility)
            Play.tap(sheet, "Submit order") // not yet agreed: the sheet stays
            // Ticking the agreement line first lets the next Submit order tap close the sheet,
            // which the null dialog check confirms.
            Play.tap(sheet, "I will check my email for the transcript")
            Play.tap(sheet, "Submit order")
            assertEquals(null, Play.dialog("Your order has been submitted"))
        } finally {
            // Runs even when an assertion fails, so the stored record never outlives the test.
            Play.dao.deleteHistory(item)
        }
    }

    @Test
    fun navIconOpensTheOrderAndAFailedOrderStaysWithOops() {
        StandInServer.start()
        val item = Play.record("Talk", Play.wav("t.wav", 6), "Hi.")
        try {
            val a = Play.main()
            assertEquals(View.GONE, Play.open(a, "Example recording").moreButton.visibility) // no audio file of its own
            // Goes back to the home list so the next Play.open starts from there.
            Play.play(a)!!.backButton.performClick()
            Play.open(a, "Talk").moreButton.performClick()
            val order = Play.start(shadowOf(a).nextStartedActivityForResult.intent)
            Play.until("price") { Host.texts(order.window.decorView).any { it.startsWith("\$5.00") } }
            // The path is marked failing only after the price has loaded, so only the submit
            // request fails.
            StandInServer.failing += "/intertranscribe/api/human/create-order"
            Play.tap(order.window.decorView, "Submit order")
            Play.until("failure shown") { ShadowToast.getTextOfLatestToast() == a.getString(com.cydetro.record.R.string.oops) }
            // After the failure the order screen stays open instead of finishing with a result.
            assertFalse(order.isFinishing)
        } finally {
            Play.dao.deleteHistory(item)
        }
    }

    @Test
    fun failedPriceFetchClosesTheLoadingDialog() {
        StandInServer.start()
        // Marked before the screen opens, so the first price request already fails.
        StandInServer.failing += "/intertranscribe/api/human/price-estimate"
        val item = Play.record("Talk", Play.wav("t.wav", 6), "Hi.")
        try {
            val a = Play.main()
            Play.open(a, "Talk").moreButton.performClick()
            val order = Play.start(shadowOf(a).nextStartedActivityForResult.intent)
            val layout = order.window.decorView.find(HumanTranscriptionLayout::class.java)!!
            // Waits for the request to reach StandInServer, then idles so the failure callback
            // runs before the loading dialog is polled.
            Play.until("price asked") { StandInServer.received.any { it.path.endsWith("price-estimate") } }
            Play.idle()
            Play.until("loading closed") { !layout.loadingDialog.isShowing }
            // The record name is still shown after the failed price fetch.
            assertTrue(Host.texts(order.window.decorView).contains("Talk"))
        } finally {
            Play.dao.deleteHistory(item)
        }
    }
}
