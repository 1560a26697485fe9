/*
 * A bound service keeps a list of remote callbacks, and each time it is started it notifies every
 * registered callback once and then stops itself. Clients register through the binder that onBind
 * returns. A PendingIntent from createPendingIntent starts the service and so triggers the
 * broadcast.
 */
package com.lv.imanara.issuereport.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException

import com.cookpad.android.issuereporter.IIntentReceiveService
import com.cookpad.android.issuereporter.IIntentReceiveServiceCallback

private typealias IssueReportServiceStub = IIntentReceiveService.Stub

class IntentReceiveService : Service() {

  companion object {
    fun createIntent(context: Context) = Intent(context, IntentReceiveService::class.java)

    fun createPendingIntent(context: Context, requestCode: Int, flags: Int): PendingIntent {
      return PendingIntent.getService(context, requestCode, createIntent(context), flags)
    }
  }

  private val callbackList = RemoteCallbackList<IIntentReceiveServiceCallback>()

  private val stub = object : IssueReportServiceStub() {

    override fun registerCallback(callback: IIntentReceiveServiceCallback) {
      callbackList.register(callback)
    }

    override fun unregisterCallback(callback: IIntentReceiveServiceCallback) {
      callbackList.unregister(callback)
    }
  }

  override fun onBind(intent: Intent?): IBinder? {
    return stub
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // beginBroadcast takes a snapshot of the registered callbacks, and finishBroadcast must follow
    // before another broadcast can begin.
    val count = callbackList.beginBroadcast()
    for (i in 0 until count) {
      try {
        callbackList.getBroadcastItem(i).onReceiveReportIssueIntent()
      } catch (e: RemoteException) {
        // failed deliveries are ignored
      }
    }
    callbackList.finishBroadcast()
    // stopSelf ends the started state, but clients that are still bound keep the service alive;
    // START_NOT_STICKY means it is not restarted after being killed.
    stopSelf()
    return START_NOT_STICKY
  }
}
