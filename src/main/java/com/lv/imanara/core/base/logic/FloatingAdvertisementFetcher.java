package com.lv.imanara.core.base.logic;

import android.app.Activity;

import com.lv.imanara.core.base.logic.network.ApiClient;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;

/**
 * Fetches the floating advertisement and stores it; the listener is called when the fetch ends,
 * whether it succeeded or not (a failed fetch keeps the stored one).
 */
public class FloatingAdvertisementFetcher {

    public static final String KEY_FLOATING_ADVERTISEMENT = "FLOATING_ADVERTISEMENT";

    public interface FloatingAdvertisementFetchListener {
        void onFetchFinished();
    }

    private final Activity activity;
    private final FloatingAdvertisementFetchListener listener;
    private final ApiClient client = new ApiClient();

    public FloatingAdvertisementFetcher(Activity activity, FloatingAdvertisementFetchListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetch() {
        client.get(activity, "/api/floating_advertisement", (body, error) -> {
            if (ApiClient.parseObject(body) != null) {
                SharedPreferencesUtil.setString(KEY_FLOATING_ADVERTISEMENT, body);
            } else {
                LogUtil.e("FloatingAdvertisementFetcher failed: " + error);
            }
            listener.onFetchFinished();
        });
    }

    public void cancel() {
        client.cancel();
    }
}
