/*
 * Runs one GET through its own ApiClient, and every listener call happens on the main thread. A
 * failed request reaches onFailed with no onProceed, a refused save reaches it after one
 * onProceed, and success comes after two. cancel() only stops the callbacks; the request itself
 * still runs.
 */
package com.lv.imanara.core.base.logic;

import android.app.Activity;

import com.lv.imanara.core.base.logic.network.ApiClient;
import com.lv.imanara.core.base.manager.ModuleSettingManager;

/**
 * Downloads the common resource from the platform server and stores it as the current one.
 * onProceed is called after the download and after the save, then onSucceeded.
 */
public class CommonResourceUpdater {

    public interface CommonResourceFetchedListener {
        void onProceed();

        void onSucceeded();

        void onFailed(Throwable error);
    }

    private final Activity activity;
    private final CommonResourceFetchedListener listener;
    private final ApiClient client = new ApiClient();

    public CommonResourceUpdater(Activity activity, CommonResourceFetchedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void execute() {
        client.get(activity, "/api/common_resource", (body, error) -> {
            if (error != null) {
                listener.onFailed(error);
                return;
            }
            listener.onProceed();
            // The raw body is handed over unparsed; false means it was not stored, and the
            // listener is told with an IllegalStateException.
            if (!ModuleSettingManager.getInstance().saveCommonResource(activity, body)) {
                listener.onFailed(new IllegalStateException("the downloaded common resource could not be stored"));
                return;
            }
            listener.onProceed();
            listener.onSucceeded();
        });
    }

    public void cancel() {
        client.cancel();
    }
}
