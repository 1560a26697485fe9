/*
 * Extension functions on MAActivity that toggle the custom_progress loading view and show
 * single-button alert dialogs for card and network results. Showing and hiding the loading view
 * both do nothing once the activity is finishing, and showing it also closes the soft keyboard.
 * Each dialog function launches on MainScope, so callers on background threads can use it;
 * updatePoint calls them from a Dispatchers.Default coroutine. The dialogs differ only in their
 * message resource, their close label source and the final boolean argument.
 */
package com.lv.imanara.custom.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.content.DialogInterface

import com.lv.imanara.core.base.logic.MAActivity
import com.lv.imanara.core.base.util.DialogUtil

import jp.co.fressay.R

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * ローディングの表示
 */
fun MAActivity.showProgress() {
    // Returns early on a finishing activity, so the view is not changed on a closing screen.
    if (isFinishing) return

    // The lookup is nullable, so a layout without custom_progress makes this call a no-op.
    findViewById<View?>(R.id.custom_progress)?.apply {
        visibility = View.VISIBLE

        // ソフトキーボードを閉じる
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new View created from this activity supplies the window token,
        // so a null currentFocus never stops the keyboard call.
        inputMethodManager.hideSoftInputFromWindow((currentFocus ?: View(this@showProgress)).windowToken, 0)
    }
}

/**
 * ローディングの非表示
 */
fun MAActivity.hideProgress() {
    if (isFinishing) return

    findViewById<View?>(R.id.custom_progress)?.apply {
        visibility = View.GONE
    }
}

/**
 * ネットワークなしダイアログの表示
 */
fun MAActivity.showNoNetworkDialog(listener: DialogInterface.OnClickListener? = null) {
    // MainScope dispatches to the main thread, which lets this be called from background
    // coroutines; a new scope is created on each call.
    MainScope().launch {
        DialogUtil.showAlertDialog(
            this@showNoNetworkDialog,
            null,
            getString(R.string.no_network),
            getStr("button_close"),
            listener,
            null,
            null,
            null,
            null,
            true
        )
    }
}

/**
 * カード番号不正の表示
 */
fun MAActivity.showInvalidCardDialog(listener: DialogInterface.OnClickListener? = null) {
    MainScope().launch {
        // The message comes from a string resource and the close label from
        // getStr("button_close").
        DialogUtil.showAlertDialog(
            this@showInvalidCardDialog,
            null,
            getString(R.string.invalid_card_number),
            getStr("button_close"),
            listener,
            null,
            null,
            null,
            null,
            true
        )
    }
}

/**
 * カード番号失効の表示
 */
fun MAActivity.showCancellationCardDialog(listener: DialogInterface.OnClickListener? = null) {
    MainScope().launch {
        DialogUtil.showAlertDialog(
            this@showCancellationCardDialog,
            null,
            getString(R.string.cancellation_card_number),
            getStr("button_close"),
            listener,
            null,
            null,
            null,
            null,
            true
        )
    }
}

/**
 * カード登録完了の表示
 */
fun MAActivity.showRegistrationCompleteDialog(listener: DialogInterface.OnClickListener? = null) {
    MainScope().launch {
        // Unlike the three error dialogs, this one uses a literal close label and passes false as
        // the last argument where they pass true.
        DialogUtil.showAlertDialog(
            this@showRegistrationCompleteDialog,
            null,
            getString(R.string.card_registration_completion),
            "閉じる",
            listener,
            null,
            null,
            null,
            null,
            false
        )
    }
}
