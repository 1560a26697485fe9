package com.lv.imanara.core.base.util;

import android.content.Context;

/**
 * Stand-in for the analytics service (Google Analytics cannot be reached here): it only logs the
 * name of each screen that would be reported.
 */
public class GoogleAnalyticsUtil {

    public static void sendScreen(Context context, String screenName) {
        LogUtil.d("GoogleAnalyticsUtil sendScreen: " + screenName);
    }
}
