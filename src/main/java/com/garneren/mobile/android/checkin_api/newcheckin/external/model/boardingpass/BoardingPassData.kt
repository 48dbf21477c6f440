package com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass

import com.garneren.mobile.android.common.util.extension.padToFourDigits

/**
 * Open class to model [BoardingPassData]
 */
open class BoardingPassData(
    open val refreshDate: Long,
    open val passengerId: String,
    open val bookingCode: String,
    open val airlineCode: String,
    open val flightNumber: String
) {

    /**
     * Flight designator in format : airline code followed by the padded flight number
     */
    @Suppress("MagicNumber")
    val flightDesignator: String
        get() = "$airlineCode${flightNumber.padToFourDigits()}"

}
