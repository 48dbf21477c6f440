package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents a class RequestBankIdentificationNumber
 *  [binNumber]: This represents a binNumber
 */
data class RequestBankIdentificationNumber(
    val binNumber: String
)
