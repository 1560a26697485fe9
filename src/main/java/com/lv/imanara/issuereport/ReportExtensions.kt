/*
 * Captures the current activity window as a bitmap, writes it as a PNG into the shared MediaStore
 * images collection, and can pass the resulting content Uri to a send intent. The public entry
 * points choose a capture path by API level (PixelCopy on API 26 and up, the root view's drawing
 * cache below that), then run the matching save routine and hand the Uri to the caller's callback.
 * On the PixelCopy path the result arrives later, so callers should use the Uri only inside the
 * callback, for example by passing it to callMailIntent.
 */
package com.lv.imanara.issuereport

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.view.PixelCopy
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import androidx.appcompat.app.AppCompatActivity
import com.lv.imanara.issuereport.fragment.IssueReportFragment
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.io.FileOutputStream

/** Report fragmentを表示 **/
fun AppCompatActivity.applyIssueReportFragment() {
    IssueReportFragment.apply(this)
}

/** スクリーンショットの取得・保存(API29以上) **/
@RequiresApi(29)
fun AppCompatActivity.takeScreenshotFromApi29(callback: (Uri)->Unit) {
    // PixelCopy is always used here because API 29 implies API 26. Saving runs inside the
    // callback, so it happens only after a successful copy.
    takeScreenshotFromApi26(this) { screenshot ->
        val uri = saveBitmapFromApi29(this, screenshot)
        callback.invoke(uri)
    }
}

/** スクリーンショットの取得・保存(API28以下) **/
@RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
fun AppCompatActivity.takeScreenshotBelowApi29(callback: (Uri)->Unit) {
    // Both capture paths share this callback, so the pre-29 save routine is applied however the
    // bitmap was taken.
    val takeScreenshotCallback = { screenshot: Bitmap ->
        val uri = saveBitmapBelowApi29(this, screenshot)
        callback.invoke(uri)
    }
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        takeScreenshotFromApi26(this, takeScreenshotCallback)
    } else {
        takeScreenshotBelowApi26(this, takeScreenshotCallback)
    }
}

/** スクリーンショットの取得(PixelCopy.request) **/
@RequiresApi(Build.VERSION_CODES.O)
private fun takeScreenshotFromApi26(activity: AppCompatActivity, callback: (Bitmap)->Unit) {
    val view = activity.window.decorView
    val window = activity.window
    // The bitmap matches the decor view's size. createBitmap throws if the width or height is
    // zero, for example before the first layout pass.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val locations = IntArray(2)
    view.getLocationInWindow(locations)
    // The source rect is the view's bounds offset by its position in the window. For example,
    // position (0,0) and size 1080x2340 give Rect(0, 0, 1080, 2340).
    val rect = Rect(
        locations[0],
        locations[1],
        locations[0] + view.width,
        locations[1] + view.height
    )

    try {
        // The listener runs on the Handler's looper, which is the calling thread's. Any result
        // other than SUCCESS drops the bitmap without invoking the callback.
        PixelCopy.request(
            window,
            rect,
            bitmap,
            {result ->
                if(result == PixelCopy.SUCCESS){
                    callback(bitmap)
                }
            },
            Handler()
        )
    } catch (e: IllegalArgumentException) {
        // PixelCopy.request throws IllegalArgumentException, for example when the window has no
        // surface. That case is only logged, and the callback is never called.
        e.printStackTrace()
    }
}

/** スクリーンショットの取得(decorView.drawingCache) **/
private fun takeScreenshotBelowApi26(activity: AppCompatActivity, callback: (Bitmap)->Unit) {
    val decorView = activity.window.decorView
    val rootView = decorView.rootView
    // The drawing cache exists only while it is enabled, so the bitmap is built from it before it
    // is switched off. The callback then runs synchronously.
    rootView.isDrawingCacheEnabled = true
    val bitmap = Bitmap.createBitmap(rootView.drawingCache)
    rootView.isDrawingCacheEnabled = false

    callback(bitmap)
}

/** Bitmapの保存(API29以上) **/
@RequiresApi(29)
private fun saveBitmapFromApi29(activity: AppCompatActivity, bitmap: Bitmap): Uri {
    val context = activity.applicationContext
    val applicationInfo = context.applicationInfo
    // The name prefers the label resource, then the non-localized label, then the package name.
    var appName: String? = if(applicationInfo.labelRes != 0) {
        activity.getString(applicationInfo.labelRes)
    } else {
        applicationInfo.nonLocalizedLabel?.toString()
    } ?: applicationInfo.packageName

    val versionName = "1.0"
    val buildNumber = "1"

    val now = DateTime.now()
    val dateTimeFormat = DateTimeFormat.forPattern("yyyyMMdd_HHmmss")
    val nowString = now.toString(dateTimeFormat)
    // This gives names of the form Label_1.0[1]_yyyyMMdd_HHmmss.png. The timestamp has only
    // one-second resolution.
    val uniqueName = "$appName" + "_" + "$versionName" + "[" + buildNumber + "]_" + nowString + ".png"

    val contentValues = ContentValues()
    contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, uniqueName)
    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
    // IS_PENDING=1 keeps the entry hidden from other apps while the PNG is written. It is reset
    // below once writing ends.
    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)

    val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
    // insert returns null on failure, and !! turns that into a NullPointerException.
    val imageUrl = activity.contentResolver.insert(collection, contentValues)!!

    // フォト保存
    activity.contentResolver.openFileDescriptor(imageUrl, "w", null).use {
        val descriptor = it!!
        // use closes both the stream and the descriptor. The quality value 100 is ignored for
        // lossless PNG.
        val os = FileOutputStream(descriptor.fileDescriptor)
        os.use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG,100, stream)
        }
    }

    contentValues.clear()
    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
    // This update must come after the write. Without it the entry would stay pending.
    activity.contentResolver.update(imageUrl, contentValues, null, null)

    return imageUrl
}

/** Bitmapの保存(API29より下) **/
@RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
private fun saveBitmapBelowApi29(activity: AppCompatActivity, bitmap: Bitmap): Uri {
    val context = activity.applicationContext
    val applicationInfo = context.applicationInfo
    var appName: String? = if(applicationInfo.labelRes != 0) {
        activity.getString(applicationInfo.labelRes)
    } else {
        applicationInfo.nonLocalizedLabel?.toString()
    } ?: applicationInfo.packageName

    val versionName = "1.0"
    val buildNumber = "1"

    val now = DateTime.now()
    val dateTimeFormat = DateTimeFormat.forPattern("yyyyMMdd_HHmmss")
    val nowString = now.toString(dateTimeFormat)
    val uniqueName = "$appName" + "_" + "$versionName" + "[" + buildNumber + "]_" + nowString + ".png"

    val contentValues = ContentValues()
    contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, uniqueName)
    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")

    // Unlike the API 29 path, no IS_PENDING flag is set, so no update follows the write.
    val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    val imageUrl = activity.contentResolver.insert(collection, contentValues)!!

    // フォト保存
    activity.contentResolver.openFileDescriptor(imageUrl, "w", null).use {
        val descriptor = it!!
        val os = FileOutputStream(descriptor.fileDescriptor)
        os.use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG,100, stream)
        }
    }

    return imageUrl
}

/** メールアプリの起動 **/
fun AppCompatActivity.callMailIntent(
    uri: Uri
) {
    val systemProfile = SystemProfile(this@callMailIntent)
    // The recipient addresses come from a string-array resource. EXTRA_EMAIL expects a String
    // array.
    val emailList = resources.getStringArray(R.array.report_target_email_for_debug)

    val intent = Intent(Intent.ACTION_SEND).apply {
        // The wildcard type lets any send target that accepts a stream handle the intent. The
        // profile text becomes the message body.
        type = "*/*"
        putExtra(Intent.EXTRA_EMAIL, emailList)
        putExtra(Intent.EXTRA_SUBJECT, "フィードバック")
        putExtra(Intent.EXTRA_TEXT, systemProfile.toString())
        putExtra(Intent.EXTRA_STREAM, uri)
    }
    // Request code 0 is used, and no result is handled by this code.
    startActivityForResult(intent, 0)
}
