/*
 * Reads the stored attributes on the calling thread and posts them from a one-off background
 * thread; the outcome is only logged, with no callback or retry.
 */
package com.lv.imanara.core.base.logic;

import android.app.Activity;
import android.content.Context;

import com.lv.imanara.core.base.logic.network.ApiClient;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.LogUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Posts the stored member attributes to the platform server on a background thread.
 */
public class MemberAttributeSender {

    private final Context context;

    public MemberAttributeSender(Activity activity) {
        // The thread holds the application context, not the activity.
        this.context = activity.getApplicationContext();
    }

    public void start() {
        // An empty map still sends a POST, with an empty body.
        Map<String, String> attributes = MemberAttributeManager.getAll();
        new Thread(() -> {
            try {
                ApiClient.request(context, "/api/member_attributes", attributes);
                LogUtil.d("MemberAttributeSender sent " + attributes.size() + " attributes");
            } catch (IOException e) {
                LogUtil.e("MemberAttributeSender failed: " + e);
            }
        }).start();
    }
}
