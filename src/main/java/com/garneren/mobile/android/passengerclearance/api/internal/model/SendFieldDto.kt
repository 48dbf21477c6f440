/*
 * Wraps a single code string, used for the coded fields in SendDocumentDto.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class SendFieldDto(
    @SerializedName("code")
    val code: String? = null,
)
