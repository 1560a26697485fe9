/*
 * Issues one GET and accepts the answer only when it is a JSON object whose attributes member is
 * an array: then the whole body is stored and onSucceeded runs, else onFailed. Both run on the
 * main thread, and cancel() suppresses either.
 */
package com.lv.imanara.core.base.logic;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lv.imanara.core.base.logic.network.ApiClient;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.LogUtil;

/**
 * Fetches the member attribute definitions (choices of the attribute editor) and stores them.
 */
public class MemberInfoMultiListUpdater {

    public interface MemberInfoMultiListUpdateListener {
        void onSucceeded();

        void onFailed();
    }

    private final Activity activity;
    private final MemberInfoMultiListUpdateListener listener;
    private final ApiClient client = new ApiClient();

    public MemberInfoMultiListUpdater(Activity activity, MemberInfoMultiListUpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void start() {
        client.get(activity, "/api/member_info_list", (body, error) -> {
            JsonObject definitions = ApiClient.parseObject(body);
            // For example {"attributes": []} is accepted, while {"attributes": {}}, a non-JSON
            // body or a failed request end in onFailed.
            if (definitions != null && definitions.has("attributes") && definitions.get("attributes").isJsonArray()) {
                // The whole body is stored, other top-level members included.
                MemberAttributeManager.saveDefinitions(body);
                listener.onSucceeded();
            } else {
                LogUtil.e("MemberInfoMultiListUpdater failed: " + (error != null ? error : body));
                listener.onFailed();
            }
        });
    }

    public void cancel() {
        client.cancel();
    }
}
