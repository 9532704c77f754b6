/*
 * Stores the bound service's binder on the activity's main view model, or null when it is not a
 * ServiceBinder. When recording is under way, the handler sets the notification's play-name text
 * to "Recording" and refreshes the notification. Disconnection is ignored, so the stored binder
 * stays in place.
 */
package app.home.ui

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import com.cydetro.record.R
import com.cydetro.record.home.MainActivity

import playback.PlaybackPreferences
import binder.ServiceBinder

class AudioServiceConnection(val activity: MainActivity) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        activity.mainViewModel.serviceBinder = binder as? ServiceBinder
        PlaybackPreferences.isRecording.value?.let {
            if (it) activity.mainViewModel.serviceBinder?.let { serviceBinder ->
                val service = serviceBinder.service
                service.remoteViews?.setTextViewText(R.id.tv_notification_play_name, "Recording")
                service.updateNotification()
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

}
