/*
 * Removes the saved card-number barcode image from the app's private file storage, logging the
 * file list before and after the delete so the result shows in the logs.
 */
package com.lv.imanara.custom.barcode;

import android.content.Context;

import com.lv.imanara.core.base.util.LogUtil;

public class BarcodeUtil {

    public static String FILE_NAME_CARD_NUMBER_BARCODE = "CardNumberBarcode.png";

    public static void deleteBarcodeImage(Context context) {
        LogUtil.d("delete:" + FILE_NAME_CARD_NUMBER_BARCODE);
        // Any exception from the delete is caught and printed here, so callers never see a
        // failure.
        try {
            deleteFile(context, FILE_NAME_CARD_NUMBER_BARCODE);
            LogUtil.d("■■きえてるっぽい");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteFile(Context context, String deleteFileName) {
        LogUtil.d("delete before: ");
        String[] files = context.fileList();
        for (String fileName : files) {
            LogUtil.d("file exists: " + fileName);
        }
        context.deleteFile(deleteFileName);
        LogUtil.d("delete after: ");
        String[] filesAfter = context.fileList();
        for (String fileName : filesAfter) {
            LogUtil.d("file exists: " + fileName);
        }

    }

}
