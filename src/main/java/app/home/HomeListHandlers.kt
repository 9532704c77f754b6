package app.home

import android.content.Context
import android.net.Uri
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.transcribe.ui.TransLanguage
import audio.store.AudioItem
import com.cydetro.record.AbsAudioHomeLayout
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// Handlers of the home page (AbsAudioHomeLayout): its list, its observers and its upload action.

/** Sets up the record list: vertical, the optional top adapter above the recordings. */
class RecyclerSetup(private val context: Context, private val layout: AbsAudioHomeLayout) : (RecyclerView) -> Unit {
    override fun invoke(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(context)
        val top = layout.topAdapter
        // With no top adapter, the record adapter is set alone rather than wrapped in a
        // ConcatAdapter.
        view.adapter = if (top != null) ConcatAdapter(top, layout.itemCache) else layout.itemCache
    }
}

/** Lists the recordings of audio_history, newest first, leaving out the one being recorded. */
class RecordingStateCollector(
    private val layout: AbsAudioHomeLayout,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collection runs until the scope is cancelled, and every emission replaces the whole
        // list.
        layout.preferences.audioFlow.collect { list ->
            val current = ServerTimeSync.cachedResult
            // Rows are matched by rowId, not identity. With no recording in progress, nothing is
            // removed.
            layout.itemCache.submitList(list.filterNot { current != null && it.rowId == current.rowId })
        }
    }
}

/** Transcription status flags: the "converting" dialog shows while flag 4 (started) is set. */
class RecordFlagsHandler(private val layout: AbsAudioHomeLayout) : (Int) -> Unit {
    override fun invoke(flags: Int) {
        // Only bit 4 is checked; all other bits are ignored.
        if (flags and 4 != 0) layout.loadingDialog.show() else layout.loadingDialog.dismiss()
    }
}

/** Puts a message on the "converting" dialog. */
class RecordProgressMessage(private val layout: AbsAudioHomeLayout) : (String?) -> Unit {
    override fun invoke(message: String?) {
        // A null message keeps the text already shown.
        if (message != null) layout.loadingDialog.messageView.setMessage(message)
    }
}

/** Shows the recording banner (below the title row) while a recording is in progress. */
class RecordingBannerToggle(private val layout: AbsAudioHomeLayout) : (AudioItem?) -> Unit {
    override fun invoke(item: AudioItem?) {
        // With no banner view there is nothing to show or hide.
        val banner = layout.recordingBanner ?: return
        if (item != null) {
            // The banner is added once, at index 2 or at the end when there are fewer children;
            // later calls are ignored.
            if (banner.parent == null) layout.addView(banner, minOf(2, layout.childCount))
        } else {
            // Removing a banner that is not attached does nothing.
            layout.removeView(banner)
        }
    }
}

/** Language picked for a file sent with the "more" action: starts its transcription. */
class UploadItemAction(private val layout: AbsAudioHomeLayout, private val uri: Uri) : (TransLanguage, Long) -> Unit {
    override fun invoke(item: TransLanguage, duration: Long) {
        // The duration is passed through unchanged from the language picker.
        layout.transViewModel.startTranscription(item.id, uri, duration)
    }
}
