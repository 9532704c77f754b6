/*
 * Opens AdaptySubscribeActivity for the Summary scenario and checks three things: the paywall load
 * is logged with that name, the failed request logs adapty-paywall-error and finishes the screen,
 * and VIP stays off.
 */
package com.cydetro.record.subs

import android.content.Intent
import app.subs.Destination
import app.subs.VipManager
import com.cydetro.record.Host
import com.cydetro.subscription.adapty.AdaptySubscribeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Adapty paywall: with no Adapty backend its paywall request fails and the screen closes, unpaid. */
@RunWith(RobolectricTestRunner::class)
class AdaptyPaywallTest {
    @Before fun before() = unpaid()
    @After fun after() = unpaid()

    @Test
    fun unavailablePaywallClosesUnpaid() {
        val a = Host.start(Intent(app, AdaptySubscribeActivity::class.java).putExtra("scenario", Destination.Summary))
        assertEquals("Summary", event("load_paywall")!!.getString("item_id"))
        // The failure arrives later, so the loop sleeps and idles for at most 10 s; on a timeout
        // it falls through to the isFinishing assertion.
        val end = System.currentTimeMillis() + 10_000
        while (!a.isFinishing && System.currentTimeMillis() < end) { Thread.sleep(10); Host.idle() }
        assertTrue(a.isFinishing)
        assertNotNull(event("adapty-paywall-error"))
        assertFalse(VipManager.isVip())
    }
}
