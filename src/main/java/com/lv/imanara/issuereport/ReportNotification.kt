/*
 * Posts or removes one status-bar notification that, when tapped, fires the pending intent from
 * IntentReceiveService. show and cancel share one fixed tag and id, so calling show again replaces
 * the existing notification, and cancel removes it.
 */
package com.lv.imanara.issuereport

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.lv.imanara.issuereport.service.IntentReceiveService

/**
 * Shows notifications.
 */
class ReportNotification {
    companion object {
        private val NOTIFICATION_TAG = ReportNotification::class.java.simpleName
        private const val NOTIFICATION_ID = 0

        /**
         * Shows notification.
         */
        fun show(context: Context) {
            val intent = IntentReceiveService.createPendingIntent(context, 0, 0)
            val notification = buildNotification(context, intent)
            getNotificationManager(context).notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification)
        }

        /**
         * Cancels notification.
         */
        fun cancel(context: Context) {
            getNotificationManager(context).cancel(NOTIFICATION_TAG, NOTIFICATION_ID)
        }

        private fun buildNotification(context: Context, pendingIntent: PendingIntent): Notification {
            // The channel id comes from a string resource. On API 26 and up the notification
            // appears only if a channel with this id has already been created.
            val channelId = context.getString(R.string.notification_channel_id)
            val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
            val title = context.getString(R.string.report_notification_title)
            // The app's loaded label is inserted into the description format string.
            val description = context.getString(R.string.report_notification_description, appName)

            return NotificationCompat.Builder(context, channelId).apply {
                setSmallIcon(R.drawable.ic_sentiment_dissatisfied_black_24dp)
                setContentTitle(title)
                setContentText(description)
                setContentIntent(pendingIntent)
            }.build()
        }

        private fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
    }
}
