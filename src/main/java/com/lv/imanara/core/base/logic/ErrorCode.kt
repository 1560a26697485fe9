package com.lv.imanara.core.base.logic

/**
 *　エラーコード
 * サーバー側のすべてのエラーコードを管理する
 */
enum class ErrorCode(val code: String) {
    /**
     * Codes are strings matching the server's values; keep each value unique.
     */
    ERROR_DEFAULT("200"),// デフォルトエラー
    NO_COUPON_OR_EXPIRED("301"),//クーポンが利用できない
    UNDER_MAINTENANCE("901"),// メンテナンス中
}
