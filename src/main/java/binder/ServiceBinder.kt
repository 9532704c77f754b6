package binder

import android.content.Context
import android.os.Binder
import com.cydetro.record.R
import com.cydetro.record.audio.AudioService

/** What binding to AudioService hands back: the service itself. */
class ServiceBinder(val service: AudioService) : Binder() {
    val context: Context get() = service

    /** Shows [text] as the notification's title. */
    fun updateNotification(text: String) {
        // Without remoteViews the title is not set, but the notification is still refreshed.
        service.remoteViews?.setTextViewText(R.id.tv_notification_play_name, text)
        service.updateNotification()
    }
}
