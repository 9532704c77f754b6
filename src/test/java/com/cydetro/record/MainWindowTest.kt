package com.cydetro.record

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.cydetro.record.home.HomeNavigationLayout
import com.cydetro.record.home.MainActivity
import com.cydetro.record.more.ui.AboutLayout
import com.cydetro.record.more.ui.MoreLayout
import free.youdao.record.RecordHomeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Waits (bounded) for work of background threads, such as the database's list updates. */
internal fun until(what: String, ok: () -> Boolean) {
    // The bound is 30 s of wall time; `ok` is polled every 20 ms until then.
    val end = System.currentTimeMillis() + 30_000
    while (!ok()) {
        // When the time runs out, check throws IllegalStateException with the text, so the failing
        // test names what it waited for.
        check(System.currentTimeMillis() < end) { "timed out: $what" }
        Thread.sleep(20)
        // Sleeping lets background threads go on; idling then runs what they posted to the main
        // looper.
        Host.idle()
    }
}

/** MainActivity as a later start opens it (no first-start paywall), once its home list is loaded. */
internal fun startMain(): MainActivity =
    (Host.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity).also { a ->
        until("home list") { a.window.decorView.firstOf<RecordHomeLayout>()!!.itemCache.currentList.isNotEmpty() }
    }

internal fun Activity.texts() = Host.texts(window.decorView)

internal fun Activity.tap(label: String) {
    // !! fails the test at once when no view shows the label.
    Host.find(window.decorView, label)!!.performClick()
    Host.idle()
}

/**
 * Depth first in child order, the view itself included, so the outermost and earliest match wins.
 */
internal fun <T : View> View.firstOf(c: Class<T>): T? =
    if (c.isInstance(this)) c.cast(this) else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.firstOf(c) }

internal inline fun <reified T : View> View.firstOf(): T? = firstOf(T::class.java)

/** The main window: tabs home / more, the page stack and Back. */
@RunWith(RobolectricTestRunner::class)
class MainWindowTest {
    @Test
    fun tabsSwitchPagesAndBackPopsThePageStack() {
        val a = startMain()
        assertTrue("Example recording" in a.texts())
        // the tab bar is as tall as the pages' bottom margin, so it covers none of the list
        assertEquals(HomeNavigationLayout.TAB_HEIGHT, a.window.decorView.firstOf<HomeNavigationLayout>()!!.height)
        a.tap("More")
        val more = a.window.decorView.firstOf<MoreLayout>()
        assertNotNull(more)
        a.tap("About")
        assertNotNull(a.window.decorView.firstOf<AboutLayout>())
        a.onBackPressedDispatcher.onBackPressed()
        Host.idle()
        // Back pops only About; the More page stays attached with its rows.
        assertTrue(more!!.isAttachedToWindow && "About" in a.texts())
        a.tap("Home")
        assertTrue("Example recording" in a.texts())
        assertFalse(a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        // With the page stack at home, Back finishes the activity.
        assertTrue(a.isFinishing)
    }
}
