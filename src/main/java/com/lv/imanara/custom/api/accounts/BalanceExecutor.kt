/*
 * Fetches the point balance for a barcode number through a suspending call. exec cancels any
 * earlier request and starts a new one through CustomApiUtil with the inherited observer. It then
 * installs a one-shot listener whose onCompleted resumes the caller. convert parses a raw Retrofit
 * body into BalanceResponse with Gson.
 */
package com.lv.imanara.custom.api.accounts

import com.google.gson.Gson
import com.lv.imanara.core.base.logic.MAActivity
import com.lv.imanara.custom.api.ApiExecutor
import com.lv.imanara.custom.api.ApiExecutorListener
import com.lv.imanara.custom.api.CustomApiUtil
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import retrofit.client.Response
import retrofit.converter.ConversionException
import retrofit.converter.GsonConverter

class BalanceExecutor : ApiExecutor<BalanceResponse>() {
    override var listener: ApiExecutorListener<BalanceResponse>? = null

    override fun convert(response: Response?): BalanceResponse? {
        return response?.let {
            try {
                // A missing response, or a body that fails to parse, yields null instead of an
                // exception.
                GsonConverter(Gson()).fromBody(it.body, BalanceResponse::class.java) as? BalanceResponse
            } catch (e: ConversionException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 実行
     *
     * @param activity MAActivity
     * @param barcodeNo String
     * @return BalanceResponse
     */
    suspend fun exec(activity: MAActivity, barcodeNo: String) =
        suspendCoroutine<BalanceResponse?> {
            // Drops the earlier subscription so that only one balance request stays active.
            subscription?.let {
                it.unsubscribe()
            }
            subscription = CustomApiUtil.execAccountsBalance(activity, barcodeNo , observer)
            // A caller still waiting on the cancelled request resumes with this one's result.
            val previous = listener
            listener = object : ApiExecutorListener<BalanceResponse> {
                override fun onCompleted(result: BalanceResponse?) {
                    // Cleared first so a later exec does not chain this listener and resume its
                    // finished continuation a second time.
                    listener = null
                    previous?.onCompleted(result)
                    it.resume(result)
                }
            }
        }

}
