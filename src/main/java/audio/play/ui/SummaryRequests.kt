package audio.play.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.cydetro.record.audio.viewmodel.MainViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.WeakHashMap

// The summary requests of the play screen, its summary card and the progress sheet, on the shared MainViewModel.

/** Asks for a summary when none succeeded yet (progress sheet), else shows the done hint. */
fun MainViewModel.generateSummary(context: Context) = showHint(context)

/**
 * Same as generateSummary.
 */
fun MainViewModel.summarize(context: Context) = showHint(context)

/** Polls the summary process once (detail: with the summarized text), then runs the listener. */
fun MainViewModel.requestSummary(detail: Boolean, listener: (() -> Unit)?) = startTask(detail) { listener?.invoke() }

/**
 * Keyed weakly by view model, so a collected model drops its poll job from the map.
 */
private val observeJobs = WeakHashMap<MainViewModel, Job>()

/** The play screen's background summary poll; cancelled when the screen is left. */
val MainViewModel.saveJob: Job? get() = observeJobs[this]

/** Keeps polling every 3 s while the process is generating; one poll loop at a time. */
fun MainViewModel.observeSummarize(detail: Boolean, listener: (() -> Unit)?) {
    // Only one loop per view model: a second call while one runs is ignored, and its listener
    // never runs.
    if (saveJob?.isActive == true) return
    // Without a current item or process id, nothing is polled and the listener is not called.
    val processId = currentItemLive.value?.processId ?: return
    observeJobs[this] = viewModelScope.launch {
        while (true) {
            // The first poll comes 3 s after the call, not at once.
            delay(3000)
            // A missing current item also ends the loop.
            if (currentItemLive.value?.isGenerating != true) break
            repository.summarize(processId, detail)
        }
        // Runs only when the loop ends normally; a cancelled job throws at delay and skips it.
        listener?.invoke()
    }
}
