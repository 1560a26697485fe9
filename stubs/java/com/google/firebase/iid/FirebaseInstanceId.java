package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;

import java.util.UUID;

/**
 * STAND-IN for Firebase's FirebaseInstanceId (Firebase's servers cannot be reached here): the
 * instance token is a random id made once per install and kept in the app's preferences, delivered
 * through a real play-services-tasks Task like the original API.
 */
public class FirebaseInstanceId {

    private static final String KEY_INSTANCE_TOKEN = "FIREBASE_INSTANCE_TOKEN";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        source.setResult(new InstanceIdResult(token()));
        return source.getTask();
    }

    private static synchronized String token() {
        String token = SharedPreferencesUtil.getString(KEY_INSTANCE_TOKEN);
        if (token == null || token.isEmpty()) {
            token = UUID.randomUUID().toString();
            SharedPreferencesUtil.setString(KEY_INSTANCE_TOKEN, token);
        }
        return token;
    }
}
