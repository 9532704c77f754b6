package foreground

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/** Starts a service in the foreground under notification id 1001 as a microphone service. */
object ForegroundServiceHelper {
    fun startForeground(service: Service, notification: Notification) {
        // The microphone type must also be declared for this service in the manifest. Reusing id
        // 1001 replaces the same notification.
        ServiceCompat.startForeground(service, 1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
    }
}
