/*
 * Holds the form field names and fixed values for the token request; the client secret has no
 * value constant here and is read from resources instead.
 */
package com.lv.imanara.custom.api

/**
 * アプリ固有API通信定数
 *
 */
interface ApiConstant {
	companion object {
		// パラメータ項目
		const val FieldGrantType = "grant_type"
		const val FieldClientId = "client_id"
		const val FieldClientSecret = "client_secret"
		const val FieldScope = "scope"
		const val FieldProgramCode = "program_code"

		// パラメータ固定値定数
		const val GrantType = "client_credentials"
		const val ClientId = "YOUR_CLIENT_ID"
		const val Scope = "any"
		const val ProgramCode = "1007"
	}
}
