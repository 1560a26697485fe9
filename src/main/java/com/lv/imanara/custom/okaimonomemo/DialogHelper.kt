/*
 * Builds an AlertDialog and shows it right away. One overload has a message and one positive
 * button, and the other adds a negative button. Each button is wired to the listener the caller
 * passes in.
 */
package com.lv.imanara.custom.okaimonomemo

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

class DialogHelper {
    companion object {
        fun show(context: Context, message: String, positive: String, positiveListener: DialogInterface.OnClickListener) {
            AlertDialog.Builder(context)
                    .apply {
                        setMessage(message)
                        setPositiveButton(positive, positiveListener)
                        // The builder's show() creates and displays the dialog. Nothing is
                        // returned, so callers keep no reference with which to dismiss it.
                        show()
                    }
        }

        fun show(context: Context, message: String, positive: String, positiveListener: DialogInterface.OnClickListener,
                 negative: String, negativeListener: DialogInterface.OnClickListener) {
            AlertDialog.Builder(context)
                .apply {
                    setMessage(message)
                    setPositiveButton(positive, positiveListener)
                    setNegativeButton(negative, negativeListener)
                    show()
                }
        }

    }
}
