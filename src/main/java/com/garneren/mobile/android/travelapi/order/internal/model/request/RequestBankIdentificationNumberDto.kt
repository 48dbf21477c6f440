/*
 * Request body carrying only a card's BIN, sent under the JSON key binNumber.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class RequestBankIdentificationNumberDto(
        /**
         * BIN from credit card
         */
        @SerializedName("binNumber") val binNumber : String
)
