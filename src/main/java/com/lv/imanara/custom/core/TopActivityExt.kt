/*
 * Shows the cached point in the top screen's web view, then refreshes it in the background and
 * acts on the returned card status. Network, cancellation and invalid-card results open dialogs,
 * and a valid card re-renders the refreshed point on the main thread.
 */
package com.lv.imanara.custom.core

import com.lv.imanara.custom.info.CustomInfo
import com.lv.imanara.custom.point.CardStatus
import com.lv.imanara.custom.point.PointManager
import com.lv.imanara.module.basic.TopActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * ポイントの設置と更新を行う
 */
fun TopActivity.updatePoint() {
    // Without a barcode number, nothing is shown or fetched.
    if (CustomInfo.getInstance().barcodeNo.isEmpty()) {
        return
    }

    // Webに現在のポイントを設置
    val point = PointManager.getInstance().point?.toString() ?: ""
    // The cached value is rendered before the refresh, and a null point becomes an empty string.
    updateWebView(point)

    // ポイント情報の更新
    CoroutineScope(Dispatchers.Default).launch {
        // update runs on Dispatchers.Default with the current barcode number and returns a
        // CardStatus.
        val status = PointManager.getInstance().update(this@updatePoint, CustomInfo.getInstance().barcodeNo)

        // Only these four statuses cause an action, and any other status is ignored.
        when (status) {
            // ネットワークなしの場合はダイアログで通知
            CardStatus.NoNetwork -> showNoNetworkDialog()
            // カード失効の場合はダイアログで通知
            CardStatus.Cancellation -> showCancellationCardDialog()
            // カード個体不正の場合はダイアログで通知
            CardStatus.Invalid -> showInvalidCardDialog()
            // カード有効の場合
            CardStatus.Valid -> {
                // Webの表示を更新
                MainScope().launch {
                    // The point is read again after update, so the web view gets the refreshed
                    // value rather than the one shown earlier.
                    val point = PointManager.getInstance().point?.toString() ?: ""
                    updateWebView(point)
                }
            }
            else -> {
                // 何もしない
            }
        }
    }
}
