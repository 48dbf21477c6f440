/*
 * Token endpoint answer holding the access and refresh tokens, the lifetime, the customer ids and
 * memberships, and a nested SSO block with cookie name and value, session id and engine id.
 */
package com.garneren.mobile.android.travelapi.cid.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The token endpoint's answer. Gson fills it by reflection, so it keeps a no-argument constructor.
 */
internal class AccessTokenDto {
    @SerializedName("access_token") val accessToken: String? = null
    @SerializedName("token_type") val tokenType: String? = null
    /**
     * Stays 0 when expires_in is absent.
     */
    @SerializedName("expires_in") val expiresIn: Long = 0
    @SerializedName("refresh_token") val refreshToken: String? = null
    @SerializedName("customer_id") val customerId: String? = null
    @SerializedName("gin") val gin: String? = null
    @SerializedName("egin") val eGin: String? = null
    /**
     * Null when the answer has no sso_token block.
     */
    @SerializedName("sso_token") val ssoToken: SsoTokenDto? = null
    @SerializedName("memberships") val memberships: List<String>? = null

    internal class SsoTokenDto {
        @SerializedName("cookie_name") val cookieName: String? = null
        @SerializedName("cookie_value") val cookieValue: String? = null
        @SerializedName("session_id") val sessionId: String? = null
        @SerializedName("engine_id") val engineId: String? = null
    }
}
