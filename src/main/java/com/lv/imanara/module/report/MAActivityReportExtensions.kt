/*
 * Extension functions that put the issue-report fragment and both screenshot paths behind one
 * switch.
 */
package com.lv.imanara.module.report

import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi

import com.lv.imanara.core.base.logic.MAActivity
import com.lv.imanara.issuereport.applyIssueReportFragment
import com.lv.imanara.issuereport.takeScreenshotBelowApi29
import com.lv.imanara.issuereport.takeScreenshotFromApi29

fun MAActivity.applyIssueReportFragmentForDebug() {
    if (enableTakeScreenshot()) {
        applyIssueReportFragment()
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
fun MAActivity.takeScreenshotForDebugFromApi29(callback: (uri: Uri) -> Unit) {
    if (enableTakeScreenshot()) {
        takeScreenshotFromApi29(callback)
    }
}

@Throws(SecurityException::class)
fun MAActivity.takeScreenshotForDebugBelowApi29(callback: (uri: Uri) -> Unit) {
    if (enableTakeScreenshot()) {
        takeScreenshotBelowApi29(callback)
    }
}

/**
 * Returns false in every case, so all three extensions above do nothing and their callbacks are
 * never invoked.
 */
private fun enableTakeScreenshot(): Boolean {
    return false
}
