/*
 * Checks the search page, reached through the activity's page navigation rather than by a tap. The
 * test types a query and waits for a result row. It then checks the row's marked matches, that a
 * query with no match empties the list, and that clicking a row opens the play screen for that
 * row's record.
 */
package com.cydetro.record

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import com.cydetro.record.play.AudioPlayLayout
import com.cydetro.record.search.SearchLayout
import com.cydetro.record.search.SearchResultItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search page, opened through the page navigation: typing filters, marks the matches, opens a record. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Test
    fun typingFiltersMarksTheMatchesAndOpensTheRecord() {
        val a = startMain()
        // Opens the search page directly by its layout class; null is passed as the page argument.
        a.navigateToClass(SearchLayout::class.java, null)
        val box = a.window.decorView.firstOf<EditText>()!!
        box.setText("montana")
        until("a result") { a.window.decorView.firstOf<SearchResultItem>() != null }
        val row = a.window.decorView.firstOf<SearchResultItem>()!!
        assertEquals("Example recording", row.item.language)
        // The row's last child is the text with the matches, read as a Spanned so its color spans
        // can be listed.
        val matched = (0 until row.childCount).map { row.getChildAt(it) as TextView }.last().text as Spanned
        val marks = matched.getSpans(0, matched.length, ForegroundColorSpan::class.java)
        // The lowercase query marks the capitalized "Montana" in each of its three places, so
        // matching ignores case.
        assertEquals(listOf("Montana", "Montana", "Montana"), marks.map { matched.substring(matched.getSpanStart(it), matched.getSpanEnd(it)) })
        box.setText("zebra")
        Host.idle()
        assertNull(a.window.decorView.firstOf<SearchResultItem>())
        box.setText("montana")
        Host.idle()
        a.window.decorView.firstOf<SearchResultItem>()!!.performClick()
        Host.idle()
        assertNotNull(a.window.decorView.firstOf<AudioPlayLayout>())
        // The record now playing must be the one behind the row, compared by id.
        assertEquals(row.item.id, a.getMainViewModel().playingItem.value!!.id)
    }
}
