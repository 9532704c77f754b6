package com.cydetro.record.subs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.subs.Destination
import app.subs.VipManager
import com.cydetro.record.Host
import com.cydetro.record.home.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Shared by the subscription tests: VIP state, statics and MMKV outlive a test in one JVM, so each test starts unpaid.

val app get() = RuntimeEnvironment.getApplication()

fun unpaid() {
    if (VipManager.isVip()) VipManager.setVip(false) // activities of earlier tests still observe it
    // Clears the stored recall_falg key so no test inherits it.
    MMKV.defaultMMKV().removeValueForKey("recall_falg")
    // Drains the activities started so far, so startedScenario sees only this test's.
    while (shadowOf(app).nextStartedActivity != null) Unit
}

/**
 * Depth-first with the parent before its children, and the view itself included if it matches.
 */
fun <T : View> View.all(c: Class<T>): List<T> = (if (c.isInstance(this)) listOf(c.cast(this)!!) else emptyList()) +
    ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(c) } } ?: emptyList())

/**
 * Advances the main looper's clock by ms, running every task due by then.
 */
fun idleMs(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** MainActivity as the launcher opens it: after the privacy guide ([first]) or on a later start. */
fun startMain(first: Boolean) = Host.start(Intent(app, MainActivity::class.java).putExtra("IS_FIRST_START_KEY", first)) as MainActivity

/** The scenario of the last activity the program started (activities only), or null. */
fun startedScenario(): Destination? {
    var last: Intent? = null
    // Drains the whole queue, skips intents with no component, and keeps the last one that has a
    // component. Gives null if there is none.
    while (true) last = (shadowOf(app).nextStartedActivity ?: break).takeIf { it.component != null } ?: last
    return last?.getSerializableExtra("scenario") as Destination?
}

/** The parameters of the last analytics event [name]; [lastEvent] its first one (type). */
fun event(name: String) = FirebaseAnalytics.events.lastOrNull { it.first == name }?.second

fun lastEvent(name: String) = event(name)?.getString("content_type")

/**
 * Throws if no view has this label, then runs the work the click posted.
 */
fun View.tap(label: String) = Host.find(this, label)!!.performClick().also { Host.idle() }

val Activity.root: View get() = window.decorView
