/*
 * Runs the app's start under Robolectric. With the new_user_guide MMKV flag cleared, the launcher
 * shows GuideActivity. Tapping Agree sets the flag, finishes the guide and follows on to
 * MainActivity, which then starts VipGuideActivity unless the user is VIP. With the flag already
 * set, the launcher finishes at once and starts MainActivity with IS_FIRST_START_KEY false.
 * firstRunAgree is the first-run path that the first two tests share.
 */
package com.cydetro.record

import app.home.BaseApplication
import app.subs.VipManager
import com.cydetro.common.ContextProvider
import com.cydetro.record.guide.GuideActivity
import com.cydetro.record.home.MainActivity
import com.cydetro.record.subscription.VipGuideActivity
import com.tencent.mmkv.MMKV
import free.youdao.record.Recorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Application and the launcher: privacy guide on a first run, straight to the main window later. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun firstRunAgree(): MainActivity {
        // MMKV keeps its values across tests in one JVM, so the key is removed to make this run a
        // first install.
        MMKV.defaultMMKV().removeValueForKey("new_user_guide")
        val guide = Host.launch()
        assertTrue(guide is GuideActivity && "Your recordings stay yours" in guide.texts())
        guide.tap("Agree")
        assertTrue(guide.isFinishing && MMKV.defaultMMKV().decodeBool("new_user_guide"))
        return Host.follow(guide) as MainActivity
    }

    @Test
    fun firstRunAgreeOpensTheMainWindowAndTheNewUserPaywall() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is Recorder)
        assertSame(app, BaseApplication.getInstance())
        assertSame(app, ContextProvider.context)
        val main = firstRunAgree()
        until("home list") { "Example recording" in main.texts() }
        assertEquals(VipGuideActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun vipUserGetsNoPaywallOnTheFirstStart() {
        VipManager.setVip(true)
        try {
            val main = firstRunAgree()
            assertNull(shadowOf(main).nextStartedActivity)
        } finally {
            VipManager.setVip(false)
        }
    }

    @Test
    fun laterRunGoesStraightToTheMainWindow() {
        MMKV.defaultMMKV().putBoolean("new_user_guide", true)
        val guide = Host.launch()
        assertTrue(guide.isFinishing)
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The default passed here equals the expected value, so the check passes whether the extra
        // is false or absent.
        assertFalse(next.getBooleanExtra("IS_FIRST_START_KEY", false))
    }
}
