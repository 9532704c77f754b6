/*
 * Starts transcription of the given uri in the activity's transcription view model, using the
 * chosen language's id and passing the long argument through unchanged.
 */
package app.home.ui

import android.net.Uri

import com.cydetro.record.home.MainActivity

import app.transcribe.ui.TransLanguage

class StartTransferAction(val activity: MainActivity, val uri: Uri) :
    Function2<TransLanguage, Long, Unit> {

    override fun invoke(item: TransLanguage, p2: Long) {
        activity.transViewModel.value.startTranscription(
            item.id, uri, p2
        )
    }

}
