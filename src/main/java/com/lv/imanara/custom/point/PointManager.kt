/*
 * Resolves a point card's status from a barcode and caches its point balance. update first makes
 * sure an access token exists through currentAccessToken, which is cached in CustomInfo. It then
 * calls the balance API and maps the response through cardStatus. The shared state is the
 * singleton, its point field and the token stored in CustomInfo.
 */
package com.lv.imanara.custom.point

import com.lv.imanara.core.base.logic.MAActivity
import com.lv.imanara.custom.api.accounts.BalanceExecutor
import com.lv.imanara.custom.api.accounts.BalanceResponse
import com.lv.imanara.custom.api.oauth.TokenExecutor
import com.lv.imanara.custom.info.CustomInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ポイントカードの状態を確認してポイントを更新する。
 */
class PointManager private constructor() {

    companion object {

        /**
         * シングルトンインスタンス
         */
        private var instance: PointManager? = null

        /**
         * シングルトンインスタンスを取得.
         *
         * @return PointManager
         */
        @JvmStatic
        fun getInstance(): PointManager {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two racing callers from each
                // building an instance.
                instance ?: PointManager().also {
                    instance = it
                }
            }
        }
    }

    /**
     * ポイント
     */
    var point: Int? = null

    /**
     * バランス取得API
     */
    internal val balanceExecutor = BalanceExecutor()

    /**
     * トークン取得API
     */
    private val tokenExecutor = TokenExecutor()

    /**
     * ポイントカードの状態とポイントの残高を更新する。
     *
     * @param activity MAActivity
     * @param barcodeNo String
     * @return CardStatus ポイントカードの状態
     */
    suspend fun update(activity: MAActivity, barcodeNo: String): CardStatus = suspendCoroutine { continuation ->
        val scope = CoroutineScope(Dispatchers.Default)
        // The suspended caller resumes from this separate Default-dispatcher coroutine, and each
        // path below calls resume exactly once before returning.
        scope.launch {
            // The token value itself is unused; only its absence ends the update with NoNetwork.
            currentAccessToken(activity)
                ?: run {
                    continuation.resume(CardStatus.NoNetwork)
                    return@launch
                }
            val balance = balanceExecutor.exec(activity, barcodeNo)
            balance ?: run {
                continuation.resume(CardStatus.NoNetwork)
                return@launch
            }
            val status = balance.cardStatus()
            if (status == CardStatus.Valid) {
                // For Invalid or Cancellation the previous point value is left unchanged.
                point = balance.totalPointBalance
            }
            continuation.resume(status)
        }
    }

    /**
     * アクセストークンを取得.
     *
     * @param activity MAActivity
     * @return String? アクセストークン
     */
    internal suspend fun currentAccessToken(activity: MAActivity): String? {
        // A cached token is reused; otherwise the token API is called and its result, possibly
        // null, is stored.
        CustomInfo.getInstance().accessToken?.let {
            return it
        } ?: run {
            CustomInfo.getInstance().accessToken = tokenExecutor.exec(activity)?.accessToken
            return CustomInfo.getInstance().accessToken
        }
    }

    /**
     * エクステンション メソッド　カードのステータスを取得.
     *
     * @return CardStatus カードステータス
     */
    internal fun BalanceResponse?.cardStatus(): CardStatus {
        this ?: return CardStatus.NoNetwork
        accountStatus ?: return CardStatus.Invalid
        identifierStatus ?: return CardStatus.Invalid

        // For example, "P"/"A" is Valid and "A"/"A"/"A" is Valid, while "A"/"A" with a null or
        // other customerStatus falls through to Cancellation.
        if ("P" == accountStatus && "A" == identifierStatus) {
            return CardStatus.Valid
        } else if ("A" == accountStatus && "A" == identifierStatus && "A" == customerStatus) {
            return CardStatus.Valid
        }
        return CardStatus.Cancellation
    }
}
