/*
 * Carries a code and name pair that Gson serializes under the keys code and name.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model.requests

import com.google.gson.annotations.SerializedName

/**
 * Both fields default to empty strings, so omitted arguments serialize as empty text rather than
 * null.
 */
internal data class ResPairDtoRequest(

    /**
     * The code
     */
    @SerializedName("code")
    val code: String = "",

    /**
     * The name
     */
    @SerializedName("name")
    val name: String = ""
)
