package com.garneren.mobile.android.travelapi.cid.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Body of a token request: the grant with its code or refresh token, and the seal (username, salt,
 * iv) that encryptRequestBody adds.
 */
internal data class RequestBodyDto(
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("code") val code: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("salt") val salt: String? = null,
    @SerializedName("iv") val iv: String? = null,
)
