package com.lv.imanara.custom.common

/**
 * カスタム定数
 */
object CustomConstants {

    /**
     * ポイントカード規約の表示可否
     * true:表示する false:表示しない
     */
    const val SHOW_POINTCARD_TERMS: Boolean = false
}
