/*
 * Tests the debug screen behind the About page's hidden entry. about() reaches the page by tapping
 * More and then About, and returns the activity with its shown AboutLayout. With debugEnabled
 * false, clicking the entry must start no activity. With the gate opened, the test follows into
 * DebugActivity and checks each button's effect on VipManager, MMKV, AttributionInfo and the next
 * started activity. A finally block turns VIP off and removes both MMKV keys, so later tests start
 * from defaults.
 */
package com.cydetro.record

import android.widget.TextView
import app.subs.VipManager
import attribution.AttributionInfo
import com.cydetro.record.more.DebugActivity
import com.cydetro.record.more.ui.AboutLayout
import com.cydetro.record.subscription.VipGuideActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The debug screen behind the About page's hidden entry and its gate. */
@RunWith(RobolectricTestRunner::class)
class DebugScreenTest {
    /**
     * The !! fails the test at once if no shown AboutLayout is found after the two taps.
     */
    private fun about() = startMain().let {
        it.tap("More")
        it.tap("About")
        it to it.window.decorView.firstOf<AboutLayout>()!!
    }

    /**
     * The hidden entry is found only by position, as the layout's last child, so a child added
     * after it would change what these tests click.
     */
    private fun AboutLayout.hiddenEntry() = getChildAt(childCount - 1)

    @Test
    fun theGateIsClosedInTheShippedBuild() {
        val (a, layout) = about()
        assertFalse(layout.debugEnabled)
        layout.hiddenEntry().performClick()
        // A null nextStartedActivity means the click queued no start intent.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun withTheGateOpenTheDebugActionsWork() {
        val (a, layout) = about()
        layout.debugEnabled = true
        layout.hiddenEntry().performClick()
        // follow drains every started intent and starts the last one, so the cast fails unless
        // that last one is DebugActivity.
        val debug = Host.follow(a) as DebugActivity
        try {
            debug.findViewById<TextView>(R.id.vip_on).performClick()
            assertTrue(VipManager.checkAccess())
            assertEquals("Vip: true", debug.tvVip.text)
            debug.findViewById<TextView>(R.id.btn_test).performClick()
            assertTrue(MMKV.defaultMMKV().decodeBool("KEY_ENABLE_TEST"))
            debug.findViewById<TextView>(R.id.tvTypeA).performClick()
            // The tvTypeA button must store "a" under country_group.
            assertEquals("a", AttributionInfo.getString("country_group", ""))
            debug.findViewById<TextView>(R.id.btnVipA).performClick()
            assertEquals(VipGuideActivity::class.java.name, shadowOf(debug).nextStartedActivity.component!!.className)
        } finally {
            VipManager.setVip(false)
            listOf("KEY_ENABLE_TEST", "country_group").forEach { MMKV.defaultMMKV().removeValueForKey(it) }
        }
    }
}
