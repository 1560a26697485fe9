package com.lv.imanara.module.basic;

import android.app.Activity;
import android.content.Intent;

public class NativeIntroductionUtil {
    public static final int REQUEST_CODE = 1000;

    /** Opens the introduction; the caller gets its result under request code 1000. */
    public static void startNativeIntroduction(Activity activity) {
        activity.startActivityForResult(new Intent(activity, IntroductionActivity.class), REQUEST_CODE);
    }
}
