/*
 * Opens VipGuideActivity with a Destination scenario and checks it with no Play Store. It covers
 * the layout chosen by Remote Config or by the test scenario, the store-unavailable toast, plan
 * choice once product details are handed to onProductsLoaded, the failed purchase, restore, the
 * legal links and close. Each test starts and ends unpaid. Results are read from started intents,
 * VipManager and the logged analytics events.
 */
package com.cydetro.record.subs

import android.content.Intent
import app.billing.ProductCompact
import app.billing.SubsConfig
import app.subs.Destination
import app.subs.VipManager
import com.android.billingclient.api.SkuDetails
import com.cydetro.record.Host
import com.cydetro.record.R
import com.cydetro.record.more.PrivacyActivity
import com.cydetro.record.subscription.VipGuideActivity
import com.cydetro.record.subscription.ui.VipLayoutA
import com.cydetro.record.subscription.ui.VipLayoutB
import com.cydetro.record.subscription.ui.VipLayoutC
import com.cydetro.record.subscription.ui.VipLayoutD
import com.cydetro.record.subscription.ui.VipLayoutE
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Play Billing paywall; no Play Store here, so billing answers unavailable. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    @Before fun before() = unpaid()
    @After fun after() = unpaid()

    private fun paywall(scenario: Destination) =
        Host.start(Intent(app, VipGuideActivity::class.java).putExtra("scenario", scenario)) as VipGuideActivity

    /**
     * Builds SkuDetails from Play's JSON form, with periods as ISO 8601 durations such as P1W or
     * P1Y.
     */
    private fun sku(id: String, price: String, period: String, trial: String = "") =
        ProductCompact(sku = SkuDetails("""{"productId":"$id","type":"subs","price":"$price","subscriptionPeriod":"$period","freeTrialPeriod":"$trial"}"""))

    @Test
    fun remoteConfigPicksLayout() {
        val key = Destination.NewUserGuide.getRemoteKey()
        val remote = FirebaseRemoteConfig.getInstance()
        remote.setDefaultsAsync(mapOf(key to """{"switch":true,"data":{"page":"V1.0.0_b","skus":["w","y"]}}"""))
        // Cleared so the new default is read instead of a variant cached by an earlier test.
        Destination.variantCache.clear()
        try {
            startMain(first = true)
            val a = Host.start(shadowOf(app).nextStartedActivity) as VipGuideActivity
            assertTrue(a.vipLayout is VipLayoutB)
        } finally {
            // Puts back an empty value and refreshes NewUserGuide's variant from it, so later
            // tests do not inherit layout B.
            remote.setDefaultsAsync(mapOf(key to ""))
            Destination.variantCache.clear()
            Destination.NewUserGuide.setVariant(Destination.fetchVariant(key, false) as SubsConfig)
        }
    }

    @Test
    fun everyVariantShowsAndSaysStoreUnavailable() {
        val layouts = mapOf(Destination.TEST_A to VipLayoutA::class, Destination.TEST_B to VipLayoutB::class,
            Destination.TEST_C to VipLayoutC::class, Destination.TEST_D to VipLayoutD::class, Destination.TEST_E to VipLayoutE::class)
        var a: VipGuideActivity? = null
        for ((scenario, layout) in layouts) {
            ShadowToast.reset()
            a = paywall(scenario)
            assertEquals(layout, a.vipLayout!!::class)
            assertTrue(a.vipLayout!!.height > 0 && a.vipLayout!!.btnClose!!.isShown)
            assertEquals(app.getString(2131951801), ShadowToast.getTextOfLatestToast())
        }
        // mapOf keeps insertion order, so after the loop a is the TEST_E paywall.
        assertTrue(app.getString(R.string.monthly_transcription) in Host.texts(a!!.root)) // E's feature table
    }

    @Test
    fun chosenPlanBuyFailsAndStaysUnpaid() {
        val a = paywall(Destination.TEST_A)
        // Play's answer to the product query, had it been there
        a.onProductsLoaded(arrayListOf(sku("record_pro_weekly", "$1.99", "P1W", "P2W"), sku("record_pro_yearly", "$29.99", "P1Y")))
        // The yearly plan starts selected, though the weekly one comes first in the list.
        assertEquals("record_pro_yearly", a.vipLayout!!.currentSku!!.sku!!.sku)
        // The weekly row's label comes from its P2W trial, read as 14 days, and its $1.99 price.
        a.root.tap("Try 14 for free\nFree trial, then $1.99 per week")
        assertEquals("record_pro_weekly", a.vipLayout!!.currentSku!!.sku!!.sku)
        a.vipLayout!!.btnConfirm!!.performClick()
        Host.idle()
        // Buying fails without Play; the event's content_type starts with scenario#sku#, and the
        // paywall stays open.
        assertTrue(lastEvent("subs_buy_failed")!!.startsWith("TEST_A#record_pro_weekly#"))
        assertFalse(VipManager.isVip())
        assertFalse(a.isFinishing)
    }

    @Test
    fun layoutEPricesFirstPlanPerWeek() {
        val a = paywall(Destination.TEST_E)
        a.onProductsLoaded(arrayListOf(sku("w", "$1.99", "P1W"), sku("y", "$52.00", "P1Y")))
        val texts = Host.texts(a.root)
        assertTrue(texts.toString(), "1 Week    $1.99/Week" in texts)
        // Worked example: $1.99 a week over 52 weeks is $103.48 a year, and $52.00 is about 50%
        // less than that.
        assertTrue(app.getString(R.string.yearly_percentage_off, 50) in texts)
    }

    @Test
    fun restoreWithoutPlayKeepsPaidState() {
        // VIP is stored first, so the test shows that a restore unable to reach Play neither
        // clears VIP nor leaves the loading dialog up after 1 s.
        VipManager.setVip(true)
        val a = paywall(Destination.TEST_C)
        a.vipLayout!!.tvRestore!!.performClick()
        idleMs(1000)
        assertTrue(VipManager.isVip())
        assertFalse(a.loadingDialog!!.isShowing)
        assertFalse(a.isFinishing)
    }

    @Test
    fun legalLinksAndClose() {
        val a = paywall(Destination.TEST_C)
        for ((label, privacy) in listOf(R.string.subscription_terms_of_service to false, R.string.subscription_privacy to true)) {
            a.root.tap(app.getString(label))
            val page = shadowOf(app).nextStartedActivity
            assertEquals(PrivacyActivity::class.java.name, page.component!!.className)
            // The default is the opposite of the expected value, so a missing extra fails the
            // check.
            assertEquals(privacy, page.getBooleanExtra("privacy", !privacy))
        }
        a.vipLayout!!.btnClose!!.performClick()
        assertTrue(a.isFinishing)
        // Closing with the button logs subs_buy_cancel, whose content_type starts with the
        // scenario name.
        assertTrue(lastEvent("subs_buy_cancel")!!.startsWith("TEST_C#"))
    }
}
