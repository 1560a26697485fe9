/*
 * Holds the balance reply that Gson maps from JSON. Every field is nullable, because Gson leaves a
 * field null when its key is absent.
 */
package com.lv.imanara.custom.api.accounts

import com.google.gson.annotations.SerializedName

data class BalanceResponse(
        @SerializedName("accountStatus")
        val accountStatus: String?,
        @SerializedName("customerStatus")
        val customerStatus: String?,
        @SerializedName("identifierStatus")
        val identifierStatus: String?,
        @SerializedName("totalPointBalance")
        val totalPointBalance: Int?) {
}
