/*
 * Request body naming the currency code to apply, sent as currencyCode; non-null.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class RequestCurrencyDto(
        /**
         * Currency to apply
         */
        @SerializedName("currencyCode") val currencyCode : String,
)
