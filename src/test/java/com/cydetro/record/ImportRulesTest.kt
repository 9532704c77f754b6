/*
 * Tests the rules an import rests on. The MainActivity is started with share or action intents,
 * StandInServer answers the app's calls, and any path added to its failing set fails. Two tests
 * drive the UI: a file too long for the chosen language, and an empty quota. Two make the server
 * fail the upload or the result call and check what stays unchanged. The last test runs
 * TranscribeQueue directly under NoWait, so back-off delays are recorded instead of waited for.
 * Every change to the shared PlanLimits.usedTime or to the failing set is undone in a finally
 * block.
 */
package com.cydetro.record

import android.content.Intent
import android.net.Uri
import app.transcribe.TranscribeQueue
import audio.core.TranscriptionApi
import audio.store.AudioItem
import com.cydetro.record.audio.dao.AudioDatabase
import com.cydetro.record.home.MainActivity
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import plan.PlanLimits
import standin.StandInServer
import sync.SyncManager
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/** The rules an import rests on: the length per language, the free quota, server failures, the polling back-off. */
@RunWith(RobolectricTestRunner::class)
class ImportRulesTest {
    @Test
    fun tooLongForTheLanguageOpensTheLimitSheet() {
        // The told duration of 3_600_001 ms is one millisecond over an hour, so it exceeds the
        // one-hour limit the toast names, while the dialog still reads 60 min.
        val (uri, _) = Imports.wav(2000, told = 3_600_001)
        val activity = Host.start(Imports.share(uri)) as MainActivity
        Imports.tap(Imports.sheet(), "Japanese (日本語)")
        Imports.tap(Imports.sheet(), "Confirm")
        Imports.until { Imports.dialogWith("Audio length: 60 min") != null }
        assertEquals("Audio longer than 1 hours cannot be transcribed.", ShadowToast.getTextOfLatestToast())
        assertEquals(1, activity.transViewModel.value.statusLiveData.value)
    }

    @Test
    fun noQuotaLeftOpensTheTimeLimitedSheet() {
        val (uri, _) = Imports.wav(2000)
        val used = PlanLimits.usedTime
        // The used time is set to the full limit in milliseconds; for example, a 30-minute limit
        // gives 1_800_000, which leaves no quota at all.
        PlanLimits.usedTime = PlanLimits.totalLimit() * 60_000L
        try {
            val more = Intent("com.cydetro.transcribe.more", uri).setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            // Both the share intent and the com.cydetro.transcribe.more action must open the sheet
            // without ever showing the language dialog.
            for (intent in listOf(Imports.share(uri), more)) {
                val activity = Host.start(intent) as MainActivity
                assertTrue(activity.bottomSheet!!.isShowing)
                assertEquals(null, Imports.dialogWith("Language of the audio"))
            }
        } finally {
            PlanLimits.usedTime = used
        }
    }

    @Test
    fun uploadFailureEndsTheImport() {
        StandInServer.start()
        StandInServer.failing += "/api/audio/upload"
        try {
            val used = PlanLimits.usedTime
            // StandInServer.received also holds earlier requests, so the merge count is taken
            // before the import and only compared afterwards.
            val merges = StandInServer.received.count { it.path == "/api/audio/merge" }
            val (uri, _) = Imports.wav(2000)
            val activity = Host.start(Imports.share(uri)) as MainActivity
            Imports.tap(Imports.sheet(), "Confirm")
            val converting = Imports.views<AbsAudioHomeLayout>(activity).single().loadingDialog
            Imports.until { activity.transViewModel.value.statusLiveData.value == 10 && !converting.isShowing }
            // A failed upload must not charge the quota or send any merge request.
            assertEquals(used, PlanLimits.usedTime)
            assertEquals(merges, StandInServer.received.count { it.path == "/api/audio/merge" })
        } finally {
            StandInServer.failing -= "/api/audio/upload"
        }
    }

    @Test
    fun resultFailureKeepsTheRowPendingUntilTheNextStart() {
        StandInServer.start()
        val (uri, _) = Imports.wav(2000)
        val item = uploaded(uri).apply { status = 200 }
        val id = AudioDatabase.instance.audioDao().insertHistory(item)
        val main = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        StandInServer.failing += "/api/audio/get_result"
        try {
            Host.start(main)
            // The test waits for two get_result calls carrying this item's first sentence as q,
            // and for no sync to be running, before it reads the row.
            Imports.until { StandInServer.received.count { it.path == "/api/audio/get_result" && it.fields["q"] == item.getFirstSentence() } == 2 && !SyncManager.isSyncing() }
            assertEquals(200, AudioDatabase.instance.audioDao().getHistoryById(id)!!.status)
        } finally {
            StandInServer.failing -= "/api/audio/get_result"
        }
        // On the second start the server answers normally, so the same row must reach status 0 and
        // show Sentence 1.
        val again = Host.start(main)
        Imports.until { Imports.rows(again).any { it.item?.rowId == id && it.item?.status == 0 && "Sentence 1" in it.keywordsView.text } }
    }

    @Test
    fun pollingRetriesWithGrowingBackOff() {
        StandInServer.start()
        val (uri, _) = Imports.wav(70_000, rate = 1000)
        val item = uploaded(uri)
        StandInServer.failing += "/api/audio/get_progress"
        val statuses = ArrayList<Int>()
        val waits = ArrayList<Long>()
        // The callback records every status the queue reports, in order.
        val queue = TranscribeQueue { _, status -> statuses += status }
        // The first poll fails (HTTP 500), the second finds the 70 s file still running, the third done.
        val result = runBlocking(NoWait { waits += it; StandInServer.failing -= "/api/audio/get_progress" }) {
            queue.runQueue(item, arrayListOf(queue.retryHandler, queue.transcribeHandler))
        }
        // The two waits, 30_000 then 60_000, show the back-off doubling between polls.
        assertEquals(listOf(30_000L, 60_000L), waits)
        assertEquals(3, item.sourceType)
        assertEquals(listOf(400), statuses)
        assertEquals(7, (result as List<*>).size)
    }
}

/** An imported item whose file the server has (prepared, uploaded, merged), as after the upload stage. */
private fun uploaded(uri: Uri) = AudioItem().apply {
    audioFile = File(uri.path!!); audioPath = uri.path; audioType = "wav"; title = "en"; source = 1; durationMillis = Host.wavDurationMs(audioFile!!)!!.toLong()
    // The assertion makes the test fail here if preparing or uploading fails, rather than later in
    // the step under test.
    runBlocking { assertTrue(TranscriptionApi.prepare(this@apply) && TranscriptionApi.uploadFile(audioFile!!, getFirstSentence()!!, this@apply)) }
}

/** Runs each delay at once and tells its length: the back-off is read, not waited for. */
@OptIn(InternalCoroutinesApi::class)
private class NoWait(val onWait: (Long) -> Unit) : CoroutineDispatcher(), Delay {
    /**
     * Returning false runs every resumed block inline on the caller's thread, so runBlocking
     * drives the whole queue with no real scheduling.
     */
    override fun isDispatchNeeded(context: CoroutineContext) = false
    override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
    /**
     * The wait's length is recorded and the continuation is resumed at once, so no time passes
     * between polls.
     */
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        onWait(timeMillis)
        continuation.resume(Unit)
    }
}
