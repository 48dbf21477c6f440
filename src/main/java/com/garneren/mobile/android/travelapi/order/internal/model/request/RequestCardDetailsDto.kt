package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Payment card details
 */
internal data class RequestCardDetailsDto(
        /**
         * Card issuing country
         */
        @SerializedName("issuingCountry") val issuingCountry : String? = null,
        /**
         * Card type
         */
        @SerializedName("cardType") val cardType : String? = null,
        /**
         * Card is corporate
         */
        @SerializedName("isCorporate") val isCorporate : Boolean? = null,
        /**
         * Card currency
         */
        @SerializedName("currency") val currency : String? = null,
)
