package com.lv.imanara.custom.api

import retrofit.client.Response
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Path
import rx.Observable

/**
 * アプリ固有APIインターフェス
 *
 */
interface CustomApi {
    companion object {
        // ヘッダ項目
        const val HeaderUserAgent = "User-Agent"

        // パス
        const val PathOauthToken = "/b2b/login"
        /**
         * The literal "identifierNo=" stays in the path. Only the braced placeholder is replaced
         * by the value passed to accountsBalance.
         */
        const val PathAccountsBalance = "/b2b/transaction/accounts/identifierNo={identifierNo}/balance"
        /**
         * Must equal the placeholder name inside PathAccountsBalance exactly. A mismatch makes
         * Retrofit reject the method.
         */
        const val PathParamIdentifierNo = "identifierNo"

        // ヘッダ項目
        const val Authorization = "Authorization"
    }

    /**
     * 認証トークン取得
     *
     * @param userAgent ユーザエージェント
     * @param grantType grant_type
     * @param clientId client_id
     * @param clientSecret client_secret
     * @param scope scope
     * @param programCode program_code
     */
    @FormUrlEncoded
    @POST(PathOauthToken)
    fun oauthToken(
        @Header(HeaderUserAgent) userAgent: String,
        @Field(ApiConstant.FieldGrantType) grantType: String,
        @Field(ApiConstant.FieldClientId) clientId: String,
        @Field(ApiConstant.FieldClientSecret) clientSecret: String,
        @Field(ApiConstant.FieldScope) scope: String,
        @Field(ApiConstant.FieldProgramCode) programCode: String
    ): Observable<Response>

    /**
     * 口座残高情報取得
     *
     * @param userAgent ユーザエージェント
     * @param authorization 認証トークン
     * @param identifierNo 個人識別コード
     */
    @GET(PathAccountsBalance)
    fun accountsBalance(
        @Header(HeaderUserAgent) userAgent: String,
        @Header(Authorization) authorization: String,
        @Path(PathParamIdentifierNo) identifierNo: String,
    ): Observable<Response>
}
