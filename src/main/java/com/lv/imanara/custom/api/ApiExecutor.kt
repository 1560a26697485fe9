/*
 * Base for API calls that turns a Retrofit Response into a typed result through the subclass's
 * convert and hands it to the listener, including the Response carried by a failed call.
 */
package com.lv.imanara.custom.api

import android.os.Handler
import android.os.Looper
import com.lv.imanara.core.base.util.LogUtil
import retrofit.ErrorHandler
import retrofit.RetrofitError
import retrofit.client.Response
import rx.Observer
import rx.Subscription

/**
 * API実行クラス
 */
abstract class ApiExecutor<Result> {
	companion object {
		/** メインループハンドラ */
		internal val MAIN_LOOPER_HANDLER = Handler(Looper.getMainLooper())
	}

	/** 実行処理Observable */
	protected var subscription: Subscription? = null

	/** リスナ */
	protected abstract var listener: ApiExecutorListener<Result>?

	/**
	 * エラーハンドラ
	 */
	private var errorHandler = ErrorHandler { error ->
		error
	}

	/**
	 * 通信キャンセル
	 *
	 */
	fun cancel() {
		// Does nothing until a subclass has stored a subscription.
		subscription?.unsubscribe()
	}

	/**
	 * 処理完了Observer
	 */
	protected var observer: Observer<Response> = object : Observer<Response> {
		override fun onCompleted() {
		}

		// HTTP and network failures arrive as RetrofitError, so their response, which may be null,
		// still goes through convert on the main looper; any other error reports null to the
		// listener.
		override fun onError(error: Throwable?) {
			if (error is RetrofitError) {
				MAIN_LOOPER_HANDLER.post {
					onResponse(error.response)
				}
			} else {
				MAIN_LOOPER_HANDLER.post {
					listener?.onCompleted(null)
				}
			}
		}

		override fun onNext(response: Response?) {
			onResponse(response)
		}

		private fun onResponse(response: Response?) {
			val result = convert(response)
			LogUtil.d("ApiExecutor result:" + result?.toString())
			listener?.onCompleted(result)
		}
	}

	/**
	 * 戻り値変換処理
	 *
	 * @param response 通信レスポンス(定型処理として)
	 */
	protected abstract fun convert(response: Response?): Result?


}
