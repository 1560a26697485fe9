/*
 * Gets the current Firebase instance token and reports it to a server through ApiConnectManager,
 * as a WorkManager job. doWork blocks first on the token task and then on the registration call.
 * Any exception from either step, including a rejected registration, becomes Result.retry, so
 * WorkManager runs the job again. An empty token is sent as an empty string, which the branch
 * comments describe as deregistration.
 */
package com.dortalor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lv.imanara.core.base.logic.network.result.ApiRegistrationIdResult;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.util.LogUtil;

public class MAFCMRegistrationWorker extends Worker {
    public static final String TAG = "MAFCMRegistrationWorker";

    public MAFCMRegistrationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtil.d("MAFCMRegistrationWorker doWork");
        // Waits for the token and the registration, so that a failure is retried by WorkManager.
        try {
            // Tasks.await blocks the worker thread until the task finishes and throws if the task
            // fails.
            String token = Tasks.await(FirebaseInstanceId.getInstance().getInstanceId()).getToken();
            LogUtil.d("Refreshed token");
            // Send Registration To Server
            sendRegistrationToServer(token);
        } catch (Exception e) {
            e.printStackTrace();
            // Retry covers token failures and both server rejections, because
            // sendRegistrationToServer throws on a null or false result.
            return Result.retry();
        }
        return Result.success();
    }

    private void sendRegistrationToServer(String token) throws Exception {
        LogUtil.d( "MAFCMRegistrationIntentService sendRegistrationToServer" );
        ApiRegistrationIdResult result;
        // TextUtils.isEmpty is also true for null, so a null token takes the deregistration
        // branch.
        if( ! TextUtils.isEmpty(token) ){
            // FCM登録
            LogUtil.d( "MAFCMRegistrationIntentService sendRegistrationToServer: FCM登録" );
            // LVサーバへRegisterIDを登録
            result = ApiConnectManager.getInstance().registFCMId(
                    "B05",
                    getApplicationContext(),
                    token );
            if( result != null && result.getResultToBoolean() ){
                LogUtil.d( "MAFCMRegistrationIntentService sendRegistrationToServer: LVサーバへのRegistrationID登録成功" );
            }else{
                LogUtil.d( "MAFCMRegistrationIntentService sendRegistrationToServer: LVサーバへのRegistrationID登録失敗" );
                // The bare Exception has no message; it only reaches the catch in doWork to
                // request a retry.
                throw new Exception();
            }
        }else{
            // FCM登録解除
            LogUtil.d( "MAFCMRegistrationIntentService sendRegistrationToServer: FCM登録解除" );
            // LVサーバへRegisterIDを解除したことを登録
            result = ApiConnectManager.getInstance().registFCMId(
                    "B05",
                    getApplicationContext(),
                    "" );
            if( result != null && result.getResultToBoolean() ){
                LogUtil.d( "MAFCMRegistrationIntentService sendRegistrationToServer: FCM登録を解除しました" );
            }else{
                LogUtil.d( "MAFCMRegistrationIntentService sendRegistrationToServer: FCM登録の解除に失敗しました" );
                throw new Exception();
            }
        }
    }
}
