/*
 * Checks the rate dialog reached in two ways: from the More tab's "Rate us" row, and shown by
 * itself after leaving the play screen. rate() opens the dialog, keeps it in a field and taps a
 * star. Each star test then checks the dialog's headline for that rating, taps its action button
 * and checks the intent started and that the dialog closed.
 */
package com.cydetro.record

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import com.cydetro.record.play.AudioPlayLayout
import com.cydetro.record.rate.MyRatingBar
import com.cydetro.record.rate.RateLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rate dialog: from the More tab's row, and by itself on leaving the play screen. */
@RunWith(RobolectricTestRunner::class)
class RateDialogTest {
    /**
     * Set by rate() to the dialog it opened, so each test can keep tapping and checking that
     * dialog.
     */
    private lateinit var dialog: Dialog

    private fun Dialog.tap(label: String) {
        Host.find(window!!.decorView, label)!!.performClick()
        Host.idle()
    }

    /**
     * The rating bar's children are taken as the stars in order, so star n is child n - 1; for
     * example, rate(5) clicks child 4.
     */
    private fun rate(stars: Int) = startMain().also {
        it.tap("More")
        it.tap("Rate us")
        dialog = ShadowDialog.getLatestDialog()
        dialog.window!!.decorView.firstOf<MyRatingBar>()!!.getChildAt(stars - 1).performClick()
    }

    @Test
    fun fiveStarsLeadToTheStoreListing() {
        val a = rate(5)
        // The store intent is registered with the shadow package manager after rating, so that it
        // resolves to an activity before "Rate on Google Play" is tapped.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cydetro.record"))
        shadowOf(a.packageManager).addResolveInfoForIntent(store,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        assertNotNull(Host.find(dialog.window!!.decorView, "Love it!"))
        dialog.tap("Rate on Google Play")
        // Only the data is compared, since the started intent may differ from the built one in
        // flags or package.
        assertEquals(store.data, shadowOf(a).nextStartedActivity.data)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun twoStarsLeadToTheFeedbackMail() {
        val a = rate(2)
        assertNotNull(Host.find(dialog.window!!.decorView, "Not good"))
        dialog.tap("Send feedback")
        // Feedback arrives wrapped in a chooser, as from the More tab, so the mail intent is read
        // from EXTRA_INTENT.
        assertEquals("mailto:", shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun leavingThePlayScreenAsksAndLaterDismisses() {
        val a = startMain()
        fun playAndLeave() {
            var row: View = Host.find(a.window.decorView, "Example recording")!!
            // The text found is the row's label, not the row, so the loop climbs to the nearest
            // clickable ancestor before clicking.
            while (!row.isClickable) row = row.parent as View
            row.performClick()
            Host.idle()
            assertNotNull(a.window.decorView.firstOf<AudioPlayLayout>())
            a.onBackPressedDispatcher.onBackPressed()
            Host.idle()
        }
        playAndLeave()
        // Nothing in this test opened a dialog by hand, so the latest dialog is the one shown on
        // leaving the play screen.
        val asked = ShadowDialog.getLatestDialog()
        assertTrue(asked.isShowing && asked.window!!.decorView.firstOf<RateLayout>() != null)
        asked.tap("Maybe later")
        assertFalse(asked.isShowing)
    }
}
