/*
 * Tests the item menu reached from the play screen's share button and from a long press on a home
 * row. Robolectric's ShadowPopupMenu picks an entry by its id, and the test then acts on the
 * dialogs that entry opens. menu triggers every action, and shared checks each intent handed to
 * the share sheet against the expected file and type. VipManager's VIP flag gates copy and export;
 * reset turns it off after each test so a VIP test cannot leak into the paywall test. Records
 * created in a test are removed in finally.
 */
package com.cydetro.record.play

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import android.view.View
import android.widget.EditText
import app.subs.Destination
import app.subs.VipManager
import com.cydetro.record.Host
import com.cydetro.record.R
import com.cydetro.record.audio.view.RecordItemView
import com.cydetro.record.home.MainActivity
import com.cydetro.record.play.Play.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The item menu (rename, delete, copy, export) of the play screen and of a home row. */
@RunWith(RobolectricTestRunner::class)
class ItemMenuTest {
    @After
    fun reset() {
        VipManager.setVip(false)
        Play.close()
    }

    /**
     * A RecordItemView opens its menu on a long click and other anchors on a click; idle then lets
     * the dialog or work the item started post before anything is asserted.
     */
    private fun menu(anchor: View, id: Int) {
        if (anchor is RecordItemView) anchor.performLongClick() else anchor.performClick()
        ShadowPopupMenu.getLatestPopupMenu()!!.menu.performIdentifierAction(id, 0)
        Play.idle()
    }

    /** Checks that the program handed [file] of [type] to the share sheet, and returns the file's text. */
    private fun shared(a: MainActivity, file: File, type: String): String {
        // Each call takes one started intent from Robolectric's record, so every export is
        // followed by exactly one shared check.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The stream must be the FileProvider uri of this exact file under the package name plus
        // ".fileprovider", which proves the right file was shared.
        assertEquals(FileProvider.getUriForFile(a, "${a.packageName}.fileprovider", file), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        assertEquals(type, send.type)
        return file.readText()
    }

    @Test
    fun renameFromMenuAndTitleThenDeleteWithConfirmation() {
        val file = Play.wav("sync.wav", 6)
        val item = Play.record("Weekly sync", file, "Status first.")
        try {
        val a = Play.main()
        val screen = Play.open(a, "Weekly sync")
        menu(screen.shareButton, R.id.action_rename)
        Play.dialog("Rename recording")!!.find(EditText::class.java)!!.setText("Budget review")
        Play.tap(Play.dialog("Rename recording")!!, "Confirm")
        assertEquals("Budget review", Host.texts(screen)[0])
        // The new name is read back from the record's language column.
        assertEquals("Budget review", Play.dao.findById(item.rowId)!!.language)
        Play.tap(screen, "Budget review") // the title renames too
        // The title opens the same rename dialog, filled with the current name.
        assertEquals("Budget review", Play.dialog("Rename recording")!!.find(EditText::class.java)!!.text.toString())
        Play.tap(Play.dialog("Rename recording")!!, "Cancel")
        menu(screen.shareButton, R.id.action_delete)
        // Delete first asks for confirmation with the menu's delete message.
        assertTrue(Host.texts(Play.dialog("Delete recording")!!).contains(a.getString(R.string.home_list_item_menu_delete_message)))
        Play.tap(Play.dialog("Delete recording")!!, "Delete")
        // After confirming, the row is gone from the dao, its wav is deleted, the play screen is
        // closed and the name is absent from home.
        assertNull(Play.dao.findById(item.rowId))
        assertFalse(file.exists())
        assertNull(Play.play(a))
        assertNull(Host.find(a.window.decorView, "Budget review"))
        } finally {
            // Deletes only if the record is still there, since the test deletes it itself when it
            // passes.
            Play.dao.findById(item.rowId)?.let { Play.dao.deleteHistory(it) }
        }
    }

    @Test
    fun exportWritesAudioTextAndSubtitlesAndSharesThem() {
        // Export is allowed only for VIP users, so VIP is switched on before the menu is used.
        VipManager.setVip(true)
        val file = Play.wav("plan.wav", 12)
        val item = Play.record("Plan", file, "First point.", "Second point.")
        try {
            val a = Play.main()
            val screen = Play.open(a, "Plan")
            menu(screen.shareButton, R.id.action_export)
            Play.tap(Play.dialog("Export audio")!!, "Export audio")
            // Audio export shares the recording's own wav file as audio/x-wav.
            shared(a, file, "audio/x-wav")
            // Subtitle and text exports are written into an export folder under the cache
            // directory and named after the record.
            val export = File(a.cacheDir, "export")
            menu(screen.shareButton, R.id.action_export)
            Play.tap(Play.dialog("Export audio")!!, "Export subtitles (SRT)")
            // The two sentences of the 12 s record become cues timed 0–5 s and 6–11 s.
            assertEquals("1\n00:00:00,000 --> 00:00:05,000\nFirst point.\n\n2\n00:00:06,000 --> 00:00:11,000\nSecond point.",
                shared(a, File(export, "Plan.srt"), "application/x-subrip"))
            menu(screen.shareButton, R.id.action_export)
            Play.tap(Play.dialog("Export audio")!!, "Export text")
            // Export text first asks what to include; the dialog is found by the title of its
            // first option.
            val options = Play.dialog("Include key points (original)")!!
            assertEquals(listOf("Include key points (original)", "Include key points (translated)", a.getString(R.string.background_needed)), Host.texts(options))
            Play.tap(options, a.getString(R.string.background_needed))
            val text = shared(a, File(export, "Plan.txt"), "text/plain")
            // The shared text opens with the Key points and Conclusion headings and holds both
            // sentences.
            assertTrue(text, text.startsWith("Key points\n\nConclusion\n\n") && text.contains("First point.") && text.contains("Second point."))
        } finally {
            Play.dao.deleteHistory(item)
        }
    }

    @Test
    fun copyAndExportOpenThePaywallUntilVip() {
        // Uses the built-in example row, so no record is created or deleted here.
        val a = Play.main()
        Play.until("home list") { Host.find(a.window.decorView, "Example recording") != null }
        var more = Host.find(a.window.decorView, "Example recording")!! // a long press opens a home row's menu
        // Climbs from the title text up to its RecordItemView so that menu long-presses the whole
        // row.
        while (more !is RecordItemView) more = more.parent as View
        menu(more, R.id.action_copy)
        // Without VIP, copy opens the ExportLimitAlert paywall and the clipboard stays empty.
        assertEquals(Destination.ExportLimitAlert, Play.paywall(a))
        menu(more, R.id.action_export)
        assertEquals(Destination.ExportLimitAlert, Play.paywall(a))
        val clipboard = a.getSystemService(ClipboardManager::class.java)!!
        assertFalse(clipboard.hasPrimaryClip())
        VipManager.setVip(true)
        // After VIP is set, the same row's copy puts the transcript on the clipboard and shows a
        // toast.
        menu(more, R.id.action_copy)
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("So, daniel, let's start with Espanoza versus Montana."))
        assertEquals("Transcript copied", ShadowToast.getTextOfLatestToast())
    }
}
