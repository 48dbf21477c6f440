/*
 * Accessibility service request: optional category and SSR codes, plus field values keyed by name
 * that default to an empty map.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

internal class RequestAccessibilityServicesDetailsDto(
    @SerializedName("categoryCode") val categoryCode : String? = null,
    @SerializedName("ssrCode") val ssrCode : String? = null,
    @SerializedName("fieldValue") val fieldValue : Map<String,Any?> = emptyMap(),
)
