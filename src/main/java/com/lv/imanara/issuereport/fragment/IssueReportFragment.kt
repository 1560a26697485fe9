/*
 * Keeps a fragment with no view attached to an activity, and while it is resumed shows the report
 * notification and binds to IntentReceiveService. On connect it registers a callback over the
 * binder. When the service broadcasts a report intent, the callback asks a
 * ScreenshotEnableActivity host to take a screenshot. onPause undoes onResume step by step: it
 * cancels the notification, unregisters the callback and unbinds. The service reference is set on
 * connect and cleared on disconnect or when registration fails.
 */
package com.lv.imanara.issuereport.fragment

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cookpad.android.issuereporter.IIntentReceiveService
import com.cookpad.android.issuereporter.IIntentReceiveServiceCallback
import com.lv.imanara.issuereport.R
import com.lv.imanara.issuereport.ReportNotification
import com.lv.imanara.issuereport.ScreenshotEnableActivity
import com.lv.imanara.issuereport.service.IntentReceiveService

import java.io.IOException

private typealias IssueReporterCallback = IIntentReceiveServiceCallback.Stub

class IssueReportFragment : BaseFragment() {

  companion object {

    private val FRAGMENT_TAG = IssueReportFragment::class.java.simpleName

    fun newInstance() = IssueReportFragment().apply { arguments = Bundle() }

    /**
     * Returns the fragment already added under the tag, or else adds a new one with no view and
     * returns it.
     */
    fun apply(activity: AppCompatActivity): IssueReportFragment {
      val fm = activity.supportFragmentManager
      val reporterFragment = fm.findFragmentByTag(FRAGMENT_TAG)

      if (reporterFragment != null) {
        return reporterFragment as IssueReportFragment
      } else {
        val newFragment = newInstance()
        fm.beginTransaction()
            .add(newFragment, FRAGMENT_TAG)
            .commit()
        return newFragment
      }
    }
  }

  private var intentReceiveService: IIntentReceiveService? = null

  /**
   * The service's broadcast calls this through the binder; an IOException from taking the
   * screenshot is shown as a short toast instead.
   */
  private val callback: IssueReporterCallback = object : IssueReporterCallback() {
    override fun onReceiveReportIssueIntent() {
      try {
        takeScreenshotAndSend()
      } catch (_: IOException) {
        Toast.makeText(activity, R.string.report_failed_to_take_screenshot, Toast.LENGTH_SHORT).show()
      }
    }
  }

  private val serviceConnection = object : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName?) {
      intentReceiveService = null
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
      if (service != null) {
        // asInterface wraps the binder for calls. If registration throws, the reference is
        // dropped, so onPause skips unregistering.
        intentReceiveService = IIntentReceiveService.Stub.asInterface(service)
        try {
          intentReceiveService?.registerCallback(callback)
        } catch (_: RemoteException) {
          intentReceiveService = null
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    activity?.let {
      ReportNotification.show(it)
      bindService(IntentReceiveService.createIntent(it), serviceConnection, Context.BIND_AUTO_CREATE)
    }
  }

  override fun onPause() {
    super.onPause()
    activity?.let {
      ReportNotification.cancel(it)
      // The service may outlive this binding, so the callback is taken back first.
      try {
        intentReceiveService?.unregisterCallback(callback)
      } catch (_: RemoteException) {
      }
      unbindService(serviceConnection)
    }
  }

  /**
   * Does nothing when the fragment is detached or when the host does not implement
   * ScreenshotEnableActivity.
   */
  private fun takeScreenshotAndSend() {
    val activity = activity
    if (activity != null && activity is ScreenshotEnableActivity) {
      activity.takeScreenshot()
    }
  }
}
