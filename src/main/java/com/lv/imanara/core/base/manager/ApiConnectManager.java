package com.lv.imanara.core.base.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lv.imanara.core.base.logic.network.ApiClient;
import com.lv.imanara.core.base.logic.network.result.ApiRegistrationIdResult;
import com.lv.imanara.core.base.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Synchronous platform API calls, for worker threads.
 */
public class ApiConnectManager {

    private static final ApiConnectManager INSTANCE = new ApiConnectManager();

    public static ApiConnectManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the push token under the code; an empty token clears it. Null when the server
     * gives no usable answer.
     */
    public ApiRegistrationIdResult registFCMId(String code, Context context, String token) {
        Map<String, String> form = new HashMap<>();
        form.put("code", code);
        form.put("token", token == null ? "" : token);
        try {
            String body = ApiClient.request(context, "/api/fcm_token", form);
            return new Gson().fromJson(body, ApiRegistrationIdResult.class);
        } catch (IOException | JsonParseException e) {
            LogUtil.e("ApiConnectManager registFCMId failed: " + e);
            return null;
        }
    }
}
