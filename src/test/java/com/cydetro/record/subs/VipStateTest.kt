/*
 * Checks how VIP state shapes the start. A first start through the guide opens the NewUserGuide
 * paywall for result and logs subs_access, while a VIP first start opens none. A later start shows
 * the upsell sheet until VIP is set, and a VIP start without Play keeps its stored VIP.
 */
package com.cydetro.record.subs

import app.subs.Destination
import app.subs.VipManager
import app.transcribe.ui.UiUtils
import com.cydetro.record.Host
import com.cydetro.record.subscription.VipGuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** VIP state from the start: the new-user paywall, the upsell sheet, the start-up refresh without Play. */
@RunWith(RobolectricTestRunner::class)
class VipStateTest {
    @Before fun before() = unpaid()
    @After fun after() = unpaid()

    @Test
    fun firstStartOpensNewUserPaywall() {
        var a = Host.follow(Host.launch())
        a.root.tap("Agree")
        a = Host.follow(a)
        // The new-user paywall is started for result, so it sits in that queue rather than in
        // nextStartedActivity.
        val paywall = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(VipGuideActivity::class.java.name, paywall.component!!.className)
        assertEquals(Destination.NewUserGuide, paywall.getSerializableExtra("scenario"))
        assertEquals("NewUserGuide", lastEvent("subs_access"))
    }

    @Test
    fun vipUserFirstStartOpensNoPaywall() {
        VipManager.setVip(true)
        startMain(first = true)
        assertNull(startedScenario())
    }

    @Test
    fun laterStartOffersSheetUntilVip() {
        val a = startMain(first = false)
        // 250 ms of looper time lets the delayed upsell sheet appear before it is checked.
        idleMs(250)
        assertTrue(a.bottomSheet!!.isShowing)
        VipManager.setVip(true)
        idleMs(1000)
        assertFalse(a.bottomSheet!!.isShowing)
        // once VIP, every later paywall opens as the win-back offer
        UiUtils.openVipPage(a, Destination.Translate)
        assertEquals(Destination.Recall, startedScenario())
    }

    @Test
    fun startWithoutPlayKeepsStoredState() {
        VipManager.setVip(true)
        val a = startMain(first = false)
        idleMs(1000)
        assertTrue(VipManager.isVip())
        // With VIP the sheet is never built, so the field is null, not merely hidden.
        assertNull(a.bottomSheet)
    }
}
