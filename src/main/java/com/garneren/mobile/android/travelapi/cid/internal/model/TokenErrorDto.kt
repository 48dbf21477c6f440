/*
 * Error answer of the token endpoint: an error, its description and an error code, each a nullable
 * string.
 */
package com.garneren.mobile.android.travelapi.cid.internal.model

import com.google.gson.annotations.SerializedName

/** The token endpoint's error answer. */
internal class TokenErrorDto {
    @SerializedName("error") val error: String? = null
    @SerializedName("error_description") val errorDescription: String? = null
    @SerializedName("error_code") val errorCode: String? = null
}
