/*
 * Foreground service that builds one notification from a custom progress layout during onCreate
 * and posts it under id 1001, which is also its foreground id. Callers change remoteViews and then
 * call updateNotification, or start the service again, to repost the stored notification with the
 * changes. Destroying the service cancels that id.
 */
package com.cydetro.record.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import binder.ServiceBinder
import com.cydetro.record.R
import com.cydetro.record.home.MainActivity
import foreground.ForegroundServiceHelper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.home.BaseApplication as AppCompanion

/**
 * Foreground service that keeps the recording notification on screen.
 */
class AudioService : Service() {
    /**
     * Returned to every client from onBind.
     */
    private val binder = ServiceBinder(this)
    /**
     * Only the collapsed view uses this instance; the expanded view gets its own RemoteViews from
     * the same layout, so edits made here do not appear there.
     */
    var remoteViews: RemoteViews? = null
    private var notification: Notification? = null

    /**
     * Does nothing before onCreate has built the notification; afterwards it reposts under 1001,
     * replacing the foreground notification instead of adding a second one.
     */
    fun updateNotification() {
        notification?.also { n ->
            NotificationManagerCompat.from(this).notify(1001, n)
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Channel id "1001" must match the id given to NotificationCompat.Builder below. The channel has
        // to exist before the notification is posted, and IMPORTANCE_LOW keeps it silent.
        val channel = NotificationChannel(
                "1001",
                "channel_name",
                NotificationManager.IMPORTANCE_LOW
        ).apply { description = "channel_description" }
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
        val packageName = AppCompanion.getInstance().packageName
        remoteViews = RemoteViews(packageName, R.layout.notification_record_progress)
        // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking another
        // copy when the notification is tapped.
        val i = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        val statusIntent = Intent("irecord.record.finish").apply {
            putExtra("record_status", 2)
        }
        val doneIntent = Intent("irecord.record.finish").apply {
            putExtra("record_status", 1)
        }
        val openIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The two broadcasts share an action and differ only in extras, so their different request
        // codes, 1 and 2, stop FLAG_UPDATE_CURRENT from merging them into one PendingIntent.
        PendingIntent.getBroadcast(this,
            1, statusIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        PendingIntent.getBroadcast(this,
            2, doneIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val built = NotificationCompat.Builder(this, "1001").run {
            setVisibility(1)
            setCustomContentView(remoteViews)
            setCustomBigContentView(RemoteViews(AppCompanion.getInstance().packageName, R.layout.notification_record_progress))
            setSmallIcon(R.drawable.notification_icon)
            setContentIntent(openIntent)
            build()
        }
        notification = built
        // On API 30 and up the helper starts foreground mode; older versions call startForeground
        // directly with id 1001, the same id updateNotification reposts to.
        if (Build.VERSION.SDK_INT >= 30) {
            ForegroundServiceHelper.startForeground(this, built)
        } else {
            startForeground(1001, built)
        }
    }

    override fun onDestroy() {
        NotificationManagerCompat.from(this@AudioService).cancel(1001)
        super.onDestroy()
    }

    /**
     * Every start request reposts the current notification, so restarting the service also
     * refreshes what is shown.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateNotification()
        return super.onStartCommand(intent, flags, startId)
    }
}
