/*
 * Tests the play bar under Robolectric, with SpeedPlayer installed as the MediaPlayer shadow so a
 * chosen speed can be read back and a second prepare fails the test. The first two tests call
 * Host.mediaDurations before opening a screen. The third sets its own media info provider, so its
 * player can prepare only once the wav's header reads RIFF. The tests drive the bar with clicks,
 * row taps and raw touch events, idle the looper so playback advances, then check the position,
 * the time labels and which transcript rows show their icon.
 */
package com.cydetro.record.play

import androidx.recyclerview.widget.RecyclerView
import com.cydetro.record.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.SystemClock
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.view.MotionEvent
import android.view.View
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The host's player with playback params, as a phone's has (Robolectric's answers null), failing the test on a second prepare (a phone's throws). */
@Implements(MediaPlayer::class)
class SpeedPlayer : ShadowMediaPlayer() {
    /**
     * Starts at speed 1, so the bar reads a real speed before any is set.
     */
    private var params = PlaybackParams().setSpeed(1f)
    @Implementation fun getPlaybackParams() = params
    @Implementation fun setPlaybackParams(p: PlaybackParams) { params = p }
    /**
     * Fails the test on a prepare while already PREPARED; any other prepare passes to
     * Robolectric's.
     */
    @Implementation override fun prepare() { if (state == State.PREPARED) throw AssertionError("prepare() on a prepared player"); super.prepare() }
}

/** The play bar (play/pause, ±5 s, speeds, seek, marks) and the rows following playback. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SpeedPlayer::class])
class PlayBarTest {
    @After
    fun close() = Play.close()

    /**
     * A row counts as highlighted when its AudioPlayItemLayout icon is visible; positions start at
     * 1, and rows with no view holder count as not highlighted.
     */
    private fun highlighted(list: RecyclerView) = (1 until list.adapter!!.itemCount).filter {
        (list.findViewHolderForAdapterPosition(it)?.itemView as? AudioPlayItemLayout)?.iconView?.visibility == View.VISIBLE }

    @Test
    fun bundledSamplePlaysForTheExampleRow() {
        Host.mediaDurations()
        val screen = Play.open(Play.main(), "Example recording")
        val bar = screen.playBar
        assertEquals("02:06", bar.durationText.text.toString()) // R.raw.sample_audio, as long as the example transcript
        bar.playPauseButton.performClick()
        // 1.2 s of idle plays the bundled sample far enough for the label to read 00:01.
        Play.idle(1200)
        assertTrue(bar.player!!.isPlaying)
        assertEquals("00:01", bar.currentTimeText.text.toString())
        assertEquals(listOf(1), highlighted(screen.recyclerView)) // the first sentence starts at 0.46 s
        // Each tap steps the speed, 1.0 to 1.5 here and 1.5 to 2.0 below.
        bar.speedButton!!.performClick()
        assertEquals("1.5X", bar.speedButton!!.text.toString())
        assertEquals(1.5f, bar.player!!.playbackParams.speed)
        bar.playPauseButton.performClick()
        assertFalse(bar.player!!.isPlaying)
        bar.speedButton!!.performClick() // chosen while paused: kept for the next start
        assertEquals("2.0X" to 1.5f, bar.speedButton!!.text.toString() to bar.player!!.playbackParams.speed)
        bar.playPauseButton.performClick()
        // Resuming applies the 2.0 speed kept while paused.
        assertEquals(2.0f, bar.player!!.playbackParams.speed)
    }

    @Test
    fun rowTapSkipsAndDragSeekAndTheRowsFollow() {
        Host.mediaDurations()
        val item = Play.record("Three points", Play.wav("three.wav", 18), "First point.", "Second point.", "Third point.")
        // Segments at 3 s and 9 s are saved so the seek bar draws them as marks, which are read
        // back through reflection.
        item.segments = listOf(3000, 9000); Play.dao.update(item)
        try {
            val screen = Play.open(Play.main(), "Three points")
            val bar = screen.playBar
            assertEquals(listOf(3000, 9000), MilestoneSeekBar::class.java.getDeclaredField("marks").also { it.isAccessible = true }.get(bar.seekBar))
            // Tapping the third row seeks to its start and plays, so after 200 ms the position
            // lies between 12.0 and 12.4 s of the 18 s file.
            Play.tap(screen, "Third point.")
            Play.idle(200)
            assertTrue(bar.player!!.isPlaying)
            assertTrue(bar.player!!.currentPosition in 12000..12400)
            assertEquals(listOf(3), highlighted(screen.recyclerView))
            var p = bar.player!!.currentPosition
            // Rewind moves back exactly 5000 ms, and after playing on the second row is
            // highlighted.
            bar.rewindButton.performClick()
            Play.idle()
            assertEquals(p - 5000, bar.player!!.currentPosition)
            Play.idle(200)
            assertEquals(listOf(2), highlighted(screen.recyclerView))
            // a drag to a quarter of the bar: pause while dragging, play from there on release
            val sb = bar.seekBar
            // x sits a quarter of the way along the track inside the paddings; on the 18 s file
            // that is 18000 / 4 = 4500 ms, inside the checked 4300..5000 window.
            val x = sb.paddingLeft + (sb.width - sb.paddingLeft - sb.paddingRight) / 4f
            val t = SystemClock.uptimeMillis()
            // Down at the middle, then move and up at x, all with the same timestamp.
            for ((action, at) in listOf(MotionEvent.ACTION_DOWN to sb.width / 2f, MotionEvent.ACTION_MOVE to x, MotionEvent.ACTION_UP to x))
                sb.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, sb.height / 2f, 0))
            Play.idle(200)
            assertTrue("${bar.player!!.currentPosition}", bar.player!!.currentPosition in 4300..5000)
            assertEquals(listOf(1), highlighted(screen.recyclerView))
            p = bar.player!!.currentPosition
            bar.forwardButton.performClick()
            Play.idle()
            // Forward moves ahead exactly 5000 ms from the position read before the click.
            assertEquals(p + 5000, bar.player!!.currentPosition)
        } finally {
            Play.dao.deleteHistory(item)
        }
    }

    @Test
    fun brokenWavHeaderIsRepairedAndThenPlays() {
        val file = Play.wav("cut.wav", 3, ByteArray(44)) // a recording whose header was never written
        // the host's player, like a phone's, cannot prepare a WAV without its RIFF header
        val source = DataSource.toDataSource(file.path)
        // Media info is given only for this file, and only once its first four bytes read "RIFF",
        // with the duration from Host.wavDurationMs; otherwise null is returned, so the
        // header-less file cannot prepare until it is repaired.
        ShadowMediaPlayer.setMediaInfoProvider { s ->
            if (s == source && String(file.readBytes(), 0, 4) == "RIFF") ShadowMediaPlayer.MediaInfo(Host.wavDurationMs(file)!!, 0) else null
        }
        val item = Play.record("Cut short", file, "Only part.")
        try {
            val bar = Play.open(Play.main(), "Cut short").playBar
            // The header is little-endian: the int at offset 4 must be the file length minus 8,
            // and the one at offset 40 the file length minus 44.
            val h = ByteBuffer.wrap(file.readBytes(), 0, 44).order(ByteOrder.LITTLE_ENDIAN)
            assertEquals("RIFF", String(file.readBytes(), 0, 4))
            assertEquals(file.length() - 8, h.getInt(4).toLong())
            assertEquals(file.length() - 44, h.getInt(40).toLong())
            // The 3 s duration shown as 00:03 proves the repaired file prepared.
            assertEquals("00:03", bar.durationText.text.toString())
        } finally {
            Play.dao.deleteHistory(item)
        }
    }
}
