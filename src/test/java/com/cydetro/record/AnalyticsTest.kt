/*
 * Drives AnalyticsLogger through the app and checks where each event lands. Those places are the
 * logger's SQLite tables log and failedLog, the batches StandInServer receives, and the bundles
 * FirebaseAnalytics.events records. rows reads stored log content by event_id, and firebase picks
 * the newest bundle for an event name. Attribution a test saves is removed after it, so install
 * time and campaign values don't carry over. Messages sent straight to the logger's handler (1 to
 * upload, 3 to retry) step through sends that would otherwise take tens of seconds.
 */
package com.cydetro.record

import analytics.AnalyticsLogger
import app.home.BaseApplication
import attribution.AttributionInfo
import com.cydetro.record.home.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonParser
import com.youdao.logstats.db.LogDbHelper
import com.youdao.logstats.manager.LogStats
import com.youdao.logstats.manager.LogTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Each AnalyticsLogger event goes to the event logger (SQLite, upload, retry), Firebase and AppsFlyer's attribution. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * Matches the JSON as text with the closing quote included, so "app_open" does not also pick
     * up rows of "app_open_time"; use closes the cursor even if the scan throws.
     */
    private fun rows(table: String, event: String) =
        LogDbHelper.getInstance(RuntimeEnvironment.getApplication()).readableDatabase.rawQuery("select logContent from $table", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.filter { "\"event_id\":\"$event\"" in it }.toList()
        }

    /** Waits until the logger's thread has handled its messages and its upload thread has sent what they started. */
    private fun drain() = CountDownLatch(1).also { done -> LogTracker.getInstance().logHandler.post { LogTracker.shared.execute(done::countDown) } }
        .await(10, TimeUnit.SECONDS).let { check(it) }

    /**
     * last throws when the event was never logged, so a missing event fails the test here.
     */
    private fun firebase(event: String) = FirebaseAnalytics.events.last { it.first == event }.second

    /**
     * Builds MainActivity through its whole lifecycle and then idles, so the screen events it logs
     * are recorded before the caller reads them.
     */
    private fun openHome() = Robolectric.buildActivity(MainActivity::class.java).setup().also { Host.idle() }

    /** AppsFlyer's conversion data as the Application's listener keeps it; install_time is UTC. */
    private fun installedHoursAgo(hours: Int) = AttributionInfo.saveAttribution(mapOf("install_time" to
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(System.currentTimeMillis() - hours * 3_600_000L)))

    /**
     * Only the listed keys are removed, so every test starts with no saved campaign or install
     * time.
     */
    @After
    fun forgetAttribution() = listOf("media_source", "campaign", "adset", "adgroup", "install_time").forEach(AttributionInfo::remove)

    @Test
    fun screenEventIsStoredUploadedAndRetried() {
        StandInServer.start()
        val handler = LogTracker.getInstance().logHandler
        handler.sendEmptyMessage(1) // the logger's upload message: sends what earlier tests left
        drain()
        val before = rows("log", "app_open") // what an earlier test's window logged and a failed send kept
        openHome()
        drain()
        val row = (rows("log", "app_open") - before).single() // kept until the upload, 30-60 s later: driven here
        // A batch counts as carrying the event when its batchLog field contains the row's stored
        // JSON verbatim.
        fun uploads() = StandInServer.received.filter { row in it.fields["batchLog"].orEmpty() }
        // With /log failing, the next send gets an error answer and the row moves from log to
        // failedLog.
        StandInServer.failing += "/log"
        handler.sendEmptyMessage(1)
        drain()
        until("kept as failed") { rows("failedLog", "app_open").any { row in it } } // the send's answer comes back on its own thread
        assertTrue(row !in rows("log", "app_open"))
        StandInServer.failing -= "/log"
        handler.sendEmptyMessage(3) // the retry, due 30 s after the failure
        drain()
        until("retried") { rows("failedLog", "app_open").none { row in it } }
        // Two received batches hold the row: the failed first send and the retry.
        val batch = uploads().also { assertEquals(2, it.size) }.last().fields
        assertEquals("batchLog", batch["method"])
        // count must equal the number of entries in the batchLog JSON array.
        assertEquals(batch["count"], "${JsonParser.parseString(batch["batchLog"]).asJsonArray.size()}")
        assertEquals("com.cydetro.record", batch["sdk_pkn"])
    }

    @Test
    fun screenEventReachesFirebaseWithItsParameters() {
        openHome()
        val bundle = firebase("app_open_time")
        assertEquals(if (BaseApplication.instance.isNewUser) "first" else "non-first", bundle.getString("content_type")) // type
        assertTrue(bundle.getString("item_id")!!.toLong() >= 0) // source: ms since the process started
        assertEquals("NOT_VIP", bundle.getString("android_isvip"))
        assertEquals("US", bundle.getString("country"))
    }

    @Test
    fun appsFlyerAttributionGoesWithEvents() {
        // af_status is saved with the campaign fields, but the bundle assertion below expects no
        // af_status parameter.
        AttributionInfo.saveAttribution(mapOf("media_source" to "googleadwords_int", "campaign" to "spring", "adset" to "a1", "adgroup" to "g1", "af_status" to "Non-organic"))
        // 25 hours since install is past the first day, so the bundle should say "old".
        installedHoursAgo(25)
        openHome()
        val bundle = firebase("app_open")
        assertEquals(listOf("googleadwords_int", "spring", "a1", "g1", "old", null),
            listOf("media_source", "campaign", "adset", "adgroup", "android_isnew", "af_status").map { bundle.getString(it) })
        drain()
        // The campaign may sit in a row still waiting for upload or in a batch already sent, so
        // both are searched.
        assertTrue((rows("log", "app_open") + StandInServer.received.mapNotNull { it.fields["batchLog"] }).any { "\"campaign\":\"spring\"" in it })
    }

    @Test
    fun userIsNewFor24HoursAfterInstall() {
        // 23 hours is within the first day (new) and 25 is past it (old); each call logs afresh
        // and firebase reads the newest bundle.
        installedHoursAgo(23)
        AnalyticsLogger.logEvent("rule_check")
        assertEquals("new", firebase("rule_check").getString("android_isnew"))
        installedHoursAgo(25)
        AnalyticsLogger.logEvent("rule_check")
        assertEquals("old", firebase("rule_check").getString("android_isnew"))
    }

    @Test
    fun subscribeSuccessIsCountedInTheDaySinceInstall() {
        // Hours since install fall into day buckets: 12 h is day one (24h), 36 h is day two, 60 h
        // is day three, and at 84 h nothing is logged.
        mapOf(12 to "Subs_success__24h", 36 to "Subs_success__48h", 60 to "Subs_success__72h", 84 to null).forEach { (hours, event) ->
            installedHoursAgo(hours)
            // Only events logged by this call are compared; singleOrNull gives null for zero
            // events, which is what the 84 h case expects.
            val before = FirebaseAnalytics.events.size
            AnalyticsLogger.logSubscribeSuccess()
            assertEquals(event, FirebaseAnalytics.events.drop(before).singleOrNull()?.first)
        }
    }

    @Test
    fun crashIsLoggedAndHandedToTheEarlierHandler() {
        openHome() // the main looper's first idle installs the crash handler
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.endsWith("CrashReporter"))
        // The handler is called directly rather than by throwing, so the test thread survives;
        // drain then lets the crash row reach the log table.
        LogStats.crashHandler.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        drain()
        assertTrue(rows("log", "sdk_app_crashed").any { "boom" in it })
    }
}
