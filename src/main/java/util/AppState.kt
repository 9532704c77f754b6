package util

import android.app.ActivityManager

/** Whether this app's process is in the foreground. */
object AppState {
    val isForeground: Boolean
        get() {
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // Lower numbers mean more important, so only the foreground level passes, not visible
            // or service.
            return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
}
