/*
 * Builds a Retrofit client for the app-specific endpoint and starts its two calls, the
 * form-encoded token request and the account balance lookup, as RxJava subscriptions. Each call
 * builds a fresh RestAdapter and interface proxy. The Subscription each call returns is the handle
 * an ApiExecutor can keep so that it can cancel the call.
 */
package com.lv.imanara.custom.api

import android.content.Context
import com.google.gson.GsonBuilder
import com.lv.imanara.core.base.util.CoreUtil
import com.lv.imanara.custom.info.CustomInfo
import jp.co.fressay.R
import retrofit.RestAdapter
import retrofit.client.Response
import retrofit.converter.GsonConverter
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * アプリ固有API取得経由クラス
 *
 */
object CustomApiUtil {
    /**
     * RestAdapter取得
     *
     * @param context コンテキスト
     */
    private fun getRestAdapter(context: Context): RestAdapter {
        val gson = GsonBuilder().create()
        // The error handler returns the RetrofitError unchanged, so a subscriber's onError
        // receives it and can read its Response, as ApiExecutor's observer does.
        return RestAdapter.Builder()
            .setEndpoint(context.getString(R.string.custom_endpoint))
            .setConverter(GsonConverter(gson))
            .setLogLevel(
                RestAdapter.LogLevel.NONE
            )
            .setErrorHandler { it }
            .build()
    }

    /**
     * 認証トークン取得実行
     *
     * @param context コンテキスト
     * @param observer 通信レスポンスObserver
     * @return 処理Subscription
     */
    fun execOauthToken(context: Context, observer: Observer<Response>): Subscription {
        // APIインターフェス
        val api = getRestAdapter(context).create(CustomApi::class.java)
        // ユーザーエージェント
        val userAgent = CoreUtil.getUserAgent(context)
        // 認証暗号キー
        val clientSecret = context.getString(R.string.custom_client_secret)

        // The request runs on a newly created thread, while onNext and onError are delivered on
        // the main thread; unsubscribing the returned Subscription stops that delivery.
        return api.oauthToken(
            userAgent = userAgent,
            grantType = ApiConstant.GrantType,
            clientId = ApiConstant.ClientId,
            clientSecret = clientSecret,
            scope = ApiConstant.Scope,
            programCode = ApiConstant.ProgramCode,
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                observer
            )
    }

    /**
     * 口座残高情報取得実行
     *
     * @param context コンテキスト
     * @param barcodeNo 個人識別コード
     * @param observer 通信レスポンスObserver
     * @return 処理Subscription
     */
    fun execAccountsBalance(context: Context, barcodeNo: String, observer: Observer<Response>): Subscription {
        // APIインターフェス
        val api = getRestAdapter(context).create(CustomApi::class.java)
        // ユーザーエージェント
        val userAgent = CoreUtil.getUserAgent(context)
        // 認証トークン
        val bearer = CustomInfo.getInstance().bearer

        // The bearer is read from CustomInfo at call time and sent unchanged as the Authorization
        // header; barcodeNo fills the identifierNo slot in the path template.
        return api.accountsBalance(userAgent = userAgent, authorization = bearer, identifierNo = barcodeNo)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                observer
            )
    }
}
