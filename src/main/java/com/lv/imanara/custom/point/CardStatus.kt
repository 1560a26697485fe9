package com.lv.imanara.custom.point

/**
 * バーコードの状態
 */
enum class CardStatus {

    Valid,           // 有効
    Invalid,         // 無効
    Cancellation,    // 解約済み
    /**
     * Also returned when the token or balance response is null.
     */
    NoNetwork,       //APIエラー
}
