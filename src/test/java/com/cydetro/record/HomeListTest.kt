/*
 * Tests the home page's list against the audio_history.db table. The first test checks the seeded
 * row's title, its 02:06 duration, and a date shaped like a word, a comma, a number/number, then
 * hh:mm. The second test inserts a row and then empties the table, watching the list follow each
 * change until the empty hint shows. Its finally block restores the table from a snapshot taken
 * before the activity started.
 */
package com.cydetro.record

import audio.store.AudioItem
import com.cydetro.record.audio.dao.AudioDatabase
import com.cydetro.record.home.HomeShareCard
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home page's list of the recordings in audio_history.db. */
@RunWith(RobolectricTestRunner::class)
class HomeListTest {
    @Test
    fun seededExampleShowsTitleDurationAndDate() {
        val texts = startMain().texts()
        assertTrue(texts.toString(), "Example recording" in texts && "02:06" in texts)
        assertTrue(texts.any { Regex("\\w+, \\d+/\\d+ \\d\\d:\\d\\d").matches(it) })
    }

    @Test
    fun listFollowsTheDatabaseAndAnEmptyListShowsTheHint() {
        val dao = AudioDatabase.instance.audioDao()
        // first() takes only the flow's current emission, so the snapshot holds the rows as they
        // were before the test changed anything.
        val kept = runBlocking { dao.observeAll().first() }
        val a = startMain()
        try {
            // 61_000 ms is 1 minute 1 second, so the row must show 01:01.
            dao.insertHistory(AudioItem().apply { language = "Team meeting"; durationMillis = 61_000 })
            until("new row shown") { "Team meeting" in a.texts() && "01:01" in a.texts() }
            dao.deleteAllHistory()
            // The empty hint is checked only after the share card's close button is clicked.
            a.window.decorView.firstOf<HomeShareCard>()!!.ivClose.performClick()
            until("empty hint") { a.texts().any { it.startsWith("No recordings yet.") } }
        } finally {
            dao.deleteAllHistory()
            kept.forEach { dao.insertHistory(it) }
            // Removing gift_card_hide keeps the card's closed state from carrying over to the next
            // test.
            MMKV.defaultMMKV().removeValueForKey("gift_card_hide")
        }
    }
}
