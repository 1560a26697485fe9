package com.lv.imanara.module.benefits;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lv.imanara.core.base.logic.network.ApiClient;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;

/**
 * Fetches the benefits list from the platform server and keeps it in the preferences.
 */
public class BenefitRepositoryImpl {

    public static final String KEY_BENEFITS = "BENEFITS";

    public interface OnAllFetchFinishListener {
        void onAllFetchFinish(boolean fetched);
    }

    private static BenefitRepositoryImpl instance;

    private ApiClient client;
    private volatile OnAllFetchFinishListener onAllFetchFinishListener;

    /** One repository per process; the context for a request is the one given to fetchAll. */
    public static synchronized BenefitRepositoryImpl getInstance(Context context) {
        if (instance == null) {
            instance = new BenefitRepositoryImpl();
        }
        return instance;
    }

    /** Fetches all benefits; the listener learns whether they were fetched and stored. */
    public void fetchAll(OnAllFetchFinishListener listener, Context context) {
        cancel();
        onAllFetchFinishListener = listener;
        ApiClient call = new ApiClient();
        client = call;
        call.get(context, "/api/benefits", (body, error) -> {
            JsonObject benefits = ApiClient.parseObject(body);
            boolean fetched = benefits != null && benefits.has("benefits");
            if (fetched) {
                SharedPreferencesUtil.setString(KEY_BENEFITS, body);
            } else {
                LogUtil.e("BenefitRepositoryImpl fetchAll failed: " + error);
            }
            onAllFetchFinishListener = null;
            client = null;
            listener.onAllFetchFinish(fetched);
        });
    }

    /** True while a fetchAll has not yet reported to its listener. */
    public boolean hasOnAllFetchFinishListener() {
        return onAllFetchFinishListener != null;
    }

    public void cancel() {
        if (client != null) {
            client.cancel();
            client = null;
        }
        onAllFetchFinishListener = null;
    }
}
