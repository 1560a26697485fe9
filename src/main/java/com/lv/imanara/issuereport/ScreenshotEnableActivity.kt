package com.lv.imanara.issuereport

/**
 * An activity that can capture itself for an issue report; IssueReportFragment calls
 * takeScreenshot when the report notification is tapped.
 */
interface ScreenshotEnableActivity {
    fun takeScreenshot()
}
