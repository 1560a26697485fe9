/*
 * Builds and shows AlertDialogs, with the preset dialogs taking their texts from the common
 * resource through ModuleSettingManager. Since ModuleSettingManager.getStr returns "" rather than
 * null for a missing key, each preset always shows its buttons, which are left without a label
 * when their key is missing. Every preset passes false for cancelable, so back and outside taps do
 * not close it and only a button ends it. Each method returns the shown dialog so the caller can
 * dismiss it later.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lv.imanara.core.base.manager.ModuleSettingManager;

public class DialogUtil {

    /**
     * Builds and shows a dialog. A null button text leaves that button out; a null listener only
     * closes the dialog.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              String positiveText, DialogInterface.OnClickListener positiveListener,
                                              String negativeText, DialogInterface.OnClickListener negativeListener,
                                              String neutralText, DialogInterface.OnClickListener neutralListener,
                                              boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, neutralListener);
        }
        builder.setCancelable(cancelable);
        // show creates the dialog and displays it at once, so this must be called on the main
        // thread with a context that can host a window, such as an activity.
        return builder.show();
    }

    /** Maintenance notice with the server's URL; the button runs retry. */
    public static AlertDialog showUnderMaintenance(Activity activity, String url, DialogInterface.OnClickListener retry) {
        // A missing dlg_under_maintenance key leaves the message as just the URL line.
        String message = getStr("dlg_under_maintenance");
        if (!TextUtils.isEmpty(url)) {
            message = message + "\n" + url;
        }
        // Retry is the only button, and the dialog cannot be cancelled, so the user can leave only
        // through retry.
        return showAlertDialog(activity, null, message, getStr("button_retry"), retry,
                null, null, null, null, false);
    }

    public static AlertDialog showNormalVersionUpDialog(Activity activity, DialogInterface.OnClickListener update,
                                                        DialogInterface.OnClickListener later) {
        // Update and later both show, since getStr never returns null and so never drops a button.
        return showAlertDialog(activity, null, getStr("dlg_version_up_normal"), getStr("button_update"), update,
                getStr("button_later"), later, null, null, false);
    }

    public static AlertDialog showForceVersionUpDialog(Activity activity, DialogInterface.OnClickListener update,
                                                       DialogInterface.OnClickListener close) {
        // Like the normal version-up dialog, but the second button is labelled with button_close
        // and runs the close listener.
        return showAlertDialog(activity, null, getStr("dlg_version_up_force"), getStr("button_update"), update,
                getStr("button_close"), close, null, null, false);
    }

    private static String getStr(String key) {
        return ModuleSettingManager.getInstance().getStr(key);
    }
}
