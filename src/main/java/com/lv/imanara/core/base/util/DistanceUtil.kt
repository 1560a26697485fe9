/*
 * Turns a metre distance given as text into a short display label, truncating rather than
 * rounding, and returns null for blank, unparsable or out-of-range input.
 */
package com.lv.imanara.core.base.util

import java.math.BigDecimal

/**
 * Distance util
 *
 */
class DistanceUtil {
    companion object {
        /**
         * 取得表示用距離。
         *
         * 表示対象としては下記をサポートする。
         * <ul>
         * <li>1000m未満</li>
         * <li>20000m以内</li>
         * </ul>
         * 表記は下記の通り
         * <ul>
         * <li>"###m"</li>
         * <li>"#.#km"</li>
         * </ul>
         *
         * @param distance モジュールから渡されるメートル単位の距離(小数点以下の数値あり)
         * @return 表示対象/表示フォーマットに即さない場合はnull。表示するものがない場合はnull
         */
        fun toDistanceForPresentation(distance: String?): String? {
            if (distance.isNullOrEmpty()) {
                return null
            }

            var result: String? = null
            val distanceDouble = distance.toDoubleOrNull()
            if (distanceDouble != null) {
                if (distanceDouble < 1000) {
                    // Below 1000 the digits after the point are cut off, so "523.9" gives "523m";
                    // the original text is parsed here rather than the double, which avoids binary
                    // rounding.
                    result =
                        BigDecimal(distance).setScale(0, BigDecimal.ROUND_DOWN).intValueExact()
                            .toString() +
                            "m"
                } else if (distanceDouble <= 20000) {
                    // Up to 20000 inclusive the value is shown in km with everything after one
                    // decimal cut off: 1234.5 becomes 1.2345, then "1.2km"; 20000 gives "20.0km",
                    // and anything above 20000 leaves null.
                    result =
                        BigDecimal.valueOf(distanceDouble / 1000).setScale(1, BigDecimal.ROUND_DOWN).toDouble().toString() +
                            "km"
                }
            }
            return result
        }

        private fun String?.toDoubleOrNull(): Double? {
            return try {
                java.lang.Double.parseDouble(this)
            } catch (e: Throwable) {
                null
            }
        }
    }
}
