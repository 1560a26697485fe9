/*
 * Holds the OAuth token reply; accessToken stays null when "access_token" is missing.
 */
package com.lv.imanara.custom.api.oauth

import com.google.gson.annotations.SerializedName

data class TokenResponse(
        @SerializedName("access_token")
        val accessToken: String?) {
}
