package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.dortalor.BuildConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.custom.barcode.BarcodeUtil;
import com.lv.imanara.custom.barcode.BitMatrix;

import java.io.FileOutputStream;

public class CoreUtil {
    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 200;

    /** The system's HTTP agent followed by this app's package and version. */
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        String app = context.getPackageName() + "/" + BuildConfig.VERSION_NAME;
        return TextUtils.isEmpty(agent) ? app : agent + " " + app;
    }

    /**
     * Saves the card number as a CODABAR barcode (start/stop character A) in the app's files as
     * BarcodeUtil.FILE_NAME_CARD_NUMBER_BARCODE. A number that cannot be encoded or written is
     * only logged.
     */
    public static void saveBarcodeImage(String no, Activity activity) {
        try {
            // A one-dimensional code has the same modules in every row, so row 0 gives each bar.
            com.google.zxing.common.BitMatrix code = new MultiFormatWriter()
                    .encode("A" + no + "A", BarcodeFormat.CODABAR, BARCODE_WIDTH, BARCODE_HEIGHT);
            int width = code.getWidth();
            int height = code.getHeight();
            BitMatrix matrix = new BitMatrix(width, height);
            for (int x = 0; x < width; x++) {
                if (code.get(x, 0)) {
                    matrix.setRegion(x, 0, 1, height);
                }
            }
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = activity.openFileOutput(BarcodeUtil.FILE_NAME_CARD_NUMBER_BARCODE, Context.MODE_PRIVATE)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            LogUtil.e("CoreUtil saveBarcodeImage failed: " + e);
        }
    }

    /** The colour stored under key in the common resource; black when missing or malformed. */
    public static int createColorCode(String key) {
        String color = ModuleSettingManager.getInstance().getColor(key);
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            LogUtil.e("CoreUtil createColorCode bad colour for " + key + ": " + color);
            return Color.BLACK;
        }
    }

    /** Opens this app's page in the store app, or on the web when no store app is installed. */
    public static void startGooglePlay(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
