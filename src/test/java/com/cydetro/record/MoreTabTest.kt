/*
 * Checks where each row of the More tab leads, and each test starts on that tab through moreTab.
 * Rows that open an in-app page are checked by finding that page's layout in the window. Rows that
 * leave the app are checked by reading the intent the activity started, which Robolectric records
 * instead of launching.
 */
package com.cydetro.record

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.cydetro.record.more.ui.AudioLanguageLayout
import com.cydetro.record.more.ui.PrivacyLayout
import com.cydetro.record.utils.LangSelectLayout
import free.youdao.record.RecordHomeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The More tab's rows. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    /**
     * startMain returns only once the home list has items, so the tap on "More" does not race the
     * list's background load.
     */
    private fun moreTab() = startMain().also { it.tap("More") }

    @Test
    fun rowsOpenTheirPages() {
        val a = moreTab()
        a.tap("Audio language")
        assertNotNull(a.window.decorView.firstOf<AudioLanguageLayout>())
        // Back pops the Audio language page, so the More tab's rows are on screen again for the
        // next tap.
        a.onBackPressedDispatcher.onBackPressed()
        a.tap("Privacy policy")
        assertNotNull(a.window.decorView.firstOf<PrivacyLayout>())
    }

    @Test
    fun shareAndFeedbackOpenTheSystemSheets() {
        val a = moreTab()
        a.tap("Share app")
        // The started intent wraps the real share intent under EXTRA_INTENT, as a chooser does, so
        // the test unwraps it before checking its action and text.
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Welcome to Voice Recorder link: https://play.google.com/store/apps/details?id=com.cydetro.record",
            share.getStringExtra(Intent.EXTRA_TEXT))
        a.tap("Feedback")
        val mail = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
    }

    @Test
    fun importOpensTheDocumentPickerAndHandsThePickedFileToTheImportFlow() {
        val a = moreTab()
        a.tap("Import audio")
        // The picker is started for a result; the recorded request is kept so that receiveResult
        // below can hand the picked file back to that same request.
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT to "audio/*", pick.action to pick.type)
        val uri = Uri.parse("content://docs/talk.mp3")
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        Host.idle()
        assertNotNull(a.window.decorView.firstOf<RecordHomeLayout>())
        assertNotNull(ShadowDialog.getLatestDialog().window!!.decorView.firstOf<LangSelectLayout>())
        // The activity's own intent is left with no action once the picked file has been handed to
        // the import flow.
        assertNull(a.intent.action)
    }
}
