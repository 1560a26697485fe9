/*
 * Lets subclasses bind and unbind services through the hosting activity; while the fragment is
 * detached, binding returns false and unbinding does nothing.
 */
package com.lv.imanara.issuereport.fragment

import android.content.Intent
import android.content.ServiceConnection

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

  fun bindService(
    service: Intent,
    serviceConnection: ServiceConnection,
    flags: Int): Boolean {
    return activity?.bindService(service, serviceConnection, flags) ?: false
  }

  fun unbindService(serviceConnection: ServiceConnection) {
    activity?.unbindService(serviceConnection)
  }
}
