package com.lv.imanara.custom.api.oauth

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

class TokenExecutor : ApiExecutor<TokenResponse>() {
    override var listener: ApiExecutorListener<TokenResponse>? = null

    /**
     * Null when the response is absent or its body fails to parse; the ConversionException is
     * printed and swallowed.
     */
    override fun convert(response: Response?): TokenResponse? {
        return response?.let {
            try {
                GsonConverter(Gson()).fromBody(it.body, TokenResponse::class.java) as? TokenResponse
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
     * @return TokenResponse
     */
    suspend fun exec(activity: MAActivity) =
        suspendCoroutine<TokenResponse?> {
            // Cancels a pending token request before starting another on the same executor.
            subscription?.let {
                it.unsubscribe()
            }
            subscription = CustomApiUtil.execOauthToken(activity, observer)
            // The caller stays suspended until onCompleted runs, then resumes with the result,
            // possibly null.
            // A caller still waiting on the cancelled request resumes with this one's result.
            val previous = listener
            listener = object : ApiExecutorListener<TokenResponse> {
                override fun onCompleted(result: TokenResponse?) {
                    listener = null
                    previous?.onCompleted(result)
                    it.resume(result)
                }
            }
        }

}
