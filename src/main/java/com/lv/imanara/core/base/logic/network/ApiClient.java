package com.lv.imanara.core.base.logic.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lv.imanara.core.base.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import jp.co.fressay.R;

/**
 * HTTP calls to the platform server (R.string.api_endpoint). An instance runs one call on a
 * background thread and hands the answer to the main looper, unless cancel() came first.
 */
public class ApiClient {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT_MILLIS = 15000;

    private volatile boolean cancelled = false;

    public interface Callback {
        /** body is null exactly when error is not. */
        void onResult(String body, IOException error);
    }

    /** GET path in the background; the callback runs on the main thread. */
    public void get(Context context, String path, Callback callback) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            String body = null;
            IOException error = null;
            try {
                body = request(appContext, path, null);
            } catch (IOException e) {
                error = e;
            }
            String result = body;
            IOException failure = error;
            MAIN_HANDLER.post(() -> {
                if (!cancelled) {
                    callback.onResult(result, failure);
                }
            });
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** The answer as a JSON object; null when there is no answer or it is not a JSON object. */
    public static JsonObject parseObject(String body) {
        try {
            return body == null ? null : new Gson().fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            LogUtil.e("ApiClient not a JSON object: " + e);
            return null;
        }
    }

    /**
     * Synchronous request: GET when form is null, else a form-encoded POST. Answers other than 200
     * are errors.
     */
    public static String request(Context context, String path, Map<String, String> form) throws IOException {
        URL url = new URL(context.getString(R.string.api_endpoint) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (form != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                String answer = bytes.toString("UTF-8");
                LogUtil.d("ApiClient " + path + " -> " + answer.length() + " chars");
                return answer;
            }
        } finally {
            connection.disconnect();
        }
    }
}
