/*
 * Checks the free-use limits, both PlanLimits' arithmetic and the screens that enforce it. Each
 * test starts and ends unpaid, with the used-time and use counters at zero. The view tests start
 * MainActivity as a first start and drain, with startedScenario, the paywall intent that start
 * records. They then trigger one gate and compare the Destination of the next started activity;
 * setting VIP should then remove or hide the upsells.
 */
package com.cydetro.record.subs

import android.widget.ImageView
import app.subs.Destination
import app.subs.VipManager
import com.cydetro.record.Host
import com.cydetro.record.R
import com.cydetro.record.audio.view.RecordFunctionBar
import com.cydetro.record.audio.view.RecordItemView
import com.cydetro.record.home.HomeNavigationLayout
import com.cydetro.record.home.MainActivity
import com.cydetro.record.play.summary.SummaryLayout
import com.cydetro.record.vip.OverUsedMask
import com.cydetro.record.vip.RecordingBottomTip
import com.cydetro.record.vip.VipStatusLayout
import com.google.android.material.button.MaterialButton
import android.view.View
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import plan.PlanLimits

/** Free-use limits: quota rules, the limit sheet, the recording-screen upsells, the status card and the VIP gates. */
@RunWith(RobolectricTestRunner::class)
class LimitsTest {
    @Before fun before() = unpaid().also { PlanLimits.usedTime = 0; PlanLimits.usedMuseCount = 0 }
    /**
     * Reuses before, so VIP and both counters are reset after each test too.
     */
    @After fun after() = before().also { com.cydetro.record.RecordingTest.endStart() }

    private fun recordTab(a: MainActivity) {
        // The first ImageView of the single HomeNavigationLayout is taken as the record tab;
        // single() throws if that layout is not found exactly once.
        a.root.all(HomeNavigationLayout::class.java).single().all(ImageView::class.java).first().performClick()
        idleMs(100)
    }

    @Test
    fun quotaFollowsUseAndPlan() {
        val total = PlanLimits.free.monthAudioMinutesLimit
        PlanLimits.usedTime = 20 * 60_000L
        assertEquals(total - 20, PlanLimits.timeLimit())
        PlanLimits.usedTime = (total + 5) * 60_000L
        assertEquals(0, PlanLimits.timeLimit())
        PlanLimits.usedMuseCount = 4
        assertTrue(PlanLimits.isLimitReached())
        VipManager.setVip(true)
        assertFalse(PlanLimits.isLimitReached())
        assertEquals(PlanLimits.premium.monthAudioMinutesLimit - total - 5, PlanLimits.timeLimit())
    }

    @Test
    fun noMinutesLeftRecordTapShowsLimitSheet() {
        // Minutes times 60 000 gives milliseconds, so exactly the whole allowance is used and none
        // remains.
        PlanLimits.usedTime = PlanLimits.totalLimit() * 60_000L
        val a = startMain(first = true)
        startedScenario()
        recordTab(a)
        val sheet = a.bottomSheet!!.window!!.decorView
        assertTrue(a.getString(R.string.limit_total, PlanLimits.totalLimit()) in Host.texts(sheet))
        sheet.tap(a.getString(R.string.limit_upgrade))
        assertEquals(Destination.TotalLimitAlert, startedScenario())
        idleMs(1000)
        assertFalse(a.bottomSheet!!.isShowing)
    }

    @Test
    fun recordingScreenUpsellsUntilVip() {
        PlanLimits.usedMuseCount = 4
        val a = startMain(first = true)
        startedScenario()
        recordTab(a)
        a.root.all(OverUsedMask::class.java).single().all(MaterialButton::class.java).single().performClick()
        assertEquals(Destination.RecordingEffectMask, startedScenario())
        a.root.all(RecordingBottomTip::class.java).single().tap(a.getString(R.string.upgrade_hour))
        assertEquals(Destination.RecordingBanner, startedScenario())
        a.root.all(RecordFunctionBar::class.java).single().rightIcon.performClick()
        assertEquals(Destination.Translate, startedScenario())
        VipManager.setVip(true)
        Host.idle()
        // Both upsell views must be gone after one idle pass once VIP is set.
        assertTrue(a.root.all(OverUsedMask::class.java).isEmpty() && a.root.all(RecordingBottomTip::class.java).isEmpty())
    }

    @Test
    fun exportCopyAndSummaryGatesOpenPaywall() {
        val a = startMain(first = true)
        startedScenario()
        a.root.all(RecordItemView::class.java).first().performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        for (id in listOf(R.id.action_export, R.id.action_copy)) {
            // The popup's listener is called directly, so this tests the menu handler without
            // clicking the popup.
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id))
            assertEquals(Destination.ExportLimitAlert, startedScenario())
        }
        // SummaryLayout is built and added to the window root by hand, so its gate is tested
        // outside the play screen.
        val summary = SummaryLayout(a).also { (a.root as ViewGroup).addView(it) }
        summary.tap(a.getString(R.string.label_summary))
        assertEquals(Destination.Summary, startedScenario())
    }

    @Test
    fun statusCardOffersPlansToNonVip() {
        val a = startMain(first = false)
        val card = VipStatusLayout(a).also { (a.root as ViewGroup).addView(it) }
        assertEquals(a.getString(R.string.lifetime_vip_price, PlanLimits.totalLimit()), card.priceText.text.toString())
        card.tap(a.getString(R.string.More_features))
        assertEquals(Destination.MoreBanner, startedScenario())
        VipManager.setVip(true)
        // The plan button is checked right after setVip, with no idle pass in between.
        assertEquals(View.GONE, card.btnChoosePlan.visibility)
    }
}
