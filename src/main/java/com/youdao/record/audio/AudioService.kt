/*
 * Runs as a foreground service whose notification uses a custom layout and opens MainActivity on
 * tap. onCreate registers the channel, builds the notification once and promotes the service; each
 * start command reposts that same notification, and onDestroy cancels it. The id 1001 ties
 * startForeground, notify and cancel together, so changing it in one place leaves the others
 * pointing at a different notification. The binder declares no methods of its own.
 */
package com.youdao.record.audio

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.youdao.record.home.MainActivity
import l8.App
import youdao.smart.voice.recorder.memo.transcribe.free.R

class AudioService : Service() {

    private val binder = AudioBinder()

    /**
     * Null until onCreate builds it, so updateNotification does nothing before then.
     */
    private var notification: Notification? = null

    /**
     * Holds the expanded view only; the collapsed view is a separate RemoteViews instance of the
     * same layout.
     */
    private var notificationViews: RemoteViews? = null

    @SuppressLint("MissingPermission")
    fun updateNotification() {
        val notification = notification
        if (notification != null) {
            NotificationManagerCompat.from(this).notify(1001, notification)
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= 26) {
            // Must equal the channel id passed to the builder below, or on API 26 and later the
            // notification has no channel.
            val channelId = "1001"
            val channelName = "channel_name"
            val channelDescription = "channel_description"
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, channelName, importance).apply {
                // 可选,设置渠道描述
                description = channelDescription
            }
            // 创建通知渠道
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        notificationViews = RemoteViews(App.getInstance().packageName, R.layout.audio_notification_view)
        val start = Intent(this, MainActivity::class.java).apply {
            // SINGLE_TOP reuses a MainActivity that is already on top of its task instead of
            // stacking a new one.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        val stop = Intent("irecord.record.finish")
        stop.putExtra("record_status", 2)
        val pause = Intent("irecord.record.finish")
        pause.putExtra("record_status", 1)
        // A tap on the notification opens the app; the stop and pause intents are attached to no view.
        val open = PendingIntent.getActivity(this, 0, start, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        PendingIntent.getBroadcast(this, 1, stop, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        PendingIntent.getBroadcast(this, 2, pause, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, "1001")
            .setCustomBigContentView(notificationViews)
            .setCustomContentView(RemoteViews(App.getInstance().packageName, R.layout.audio_notification_view))
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentIntent(open)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
        this.notification = notification
        // Comes after the build because startForeground needs the finished notification; the same
        // object is kept for later reposts.
        startForeground(1001, notification)
    }

    override fun onDestroy() {
        NotificationManagerCompat.from(this).cancel(1001)
    }

    /**
     * 重写onStartCommand方法，在此方法中发出通知
     */
    @SuppressLint("MissingPermission")
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        updateNotification()
        // Returns the restart mode that Service provides by default.
        return super.onStartCommand(intent, flags, startId)
    }

    inner class AudioBinder : Binder()
}
