package com.lv.imanara.core.base.logic;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.issuereport.R;

/**
 * The app: gives the preference helpers the app context, creates the report notification channel
 * and provides WorkManager's configuration (on-demand initialisation).
 */
public class MAApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(
                getString(R.string.notification_channel_id),
                getString(R.string.report_notification_title),
                NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The default process is the package's: hosts without ApplicationInfo.processName (Robolectric)
        // would otherwise be taken for a secondary process, where WorkManager never runs work.
        return new Configuration.Builder()
                .setDefaultProcessName(getPackageName())
                .setMinimumLoggingLevel(Log.INFO)
                .build();
    }
}
