/*
 * Reacts to playback state updates. When the status is nonzero but the elapsed or total time is
 * zero or negative, it resets playback preferences and shows the activity's time-limit dialog.
 */
package app.home.ui

import com.cydetro.record.home.MainActivity

import playback.PlaybackPreferences

import playback.PlaybackState

class RecordLimitHandler(val activity: MainActivity) : Function1<PlaybackState, Unit> {

    override fun invoke(state: PlaybackState) {
        if (state.status != 0 && (state.elapsed <= 0 || state.total <= 0)) {
            PlaybackPreferences.reset()
            val lastLanguage = MainActivity.Companion.DEFAULT_VALUE
            activity.showTimeLimitedDialog()
        }
    }

}
