/*
 * Queues one background registration job through WorkManager under a fixed unique work name, so
 * repeated calls do not stack up duplicate jobs.
 */
package com.lv.imanara.core.base.manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dortalor.MAFCMRegistrationWorker

class WorkerManager {
    companion object {
        /**
         * Enqueue worker
         *
         * @param context　コンテキスト
         */
        @JvmStatic
        fun enqueueMAFCMRegistrationWorker(context: Context) {
            val constraints = Constraints.Builder().build()

            val workRequest =
                OneTimeWorkRequest.Builder(MAFCMRegistrationWorker::class.java).setConstraints(constraints)
                    .build()
            // KEEP drops this request while work with the same name is still pending or running;
            // the empty constraints set no conditions on when it runs.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("MAFCMRegistrationWorker", ExistingWorkPolicy.KEEP, workRequest)
        }
    }
}
