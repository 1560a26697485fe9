/*
 * Gathers the app name, version and Android and device details once, when constructed. The version
 * comes from the package manager's entry for this package.
 */
package com.lv.imanara.issuereport

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/**
 * The app and device facts put into the issue report mail; toString gives the mail body.
 */
class SystemProfile(context: Context) {
    val appName: String = context.applicationInfo.loadLabel(context.packageManager).toString()
    val versionName: String
    val versionCode: Long
    val androidVersion: String = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
    val device: String = "${Build.MANUFACTURER} ${Build.MODEL}"

    init {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName may be null in the package info, so "" is used instead.
        versionName = packageInfo.versionName ?: ""
        // PackageInfoCompat gives the full long version code on every API level.
        versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
    }

    override fun toString(): String {
        return "App: $appName\n" +
            "Version: $versionName ($versionCode)\n" +
            "Android: $androidVersion\n" +
            "Device: $device\n"
    }
}
