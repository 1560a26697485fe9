package com.lv.imanara.core.base.logic;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
            try {
                if (body != null && new Gson().fromJson(body, JsonObject.class) != null) {
                    SharedPreferencesUtil.setString(KEY_FLOATING_ADVERTISEMENT, body);
                } else {
                    LogUtil.e("FloatingAdvertisementFetcher failed: " + error);
                }
            } catch (RuntimeException e) {
                LogUtil.e("FloatingAdvertisementFetcher: " + e);
            }
            listener.onFetchFinished();
        });
    }

    public void cancel() {
        client.cancel();
    }
}
