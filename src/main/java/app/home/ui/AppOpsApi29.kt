package app.home.ui

import android.app.AppOpsManager
import android.os.Build
import androidx.annotation.RequiresApi

/** App-op checks of API 29 and later. */
@RequiresApi(Build.VERSION_CODES.Q)
object AppOpsApi29 {
    /** The mode of the picture-in-picture op for the app (0 = allowed). */
    fun checkPipMode(appOps: AppOpsManager, uid: Int, packageName: String): Int =
        appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, uid, packageName)
}
