package com.lv.imanara.custom.api

/**
 * 個別処理リスナー
 *
 */
interface ApiExecutorListener<T> {
	/**
	 * 個別処理完了
	 *
	 * @param result 個別処理結果
	 */
	fun onCompleted(result: T?)
}
