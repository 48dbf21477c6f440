package com.garneren.mobile.android.booking.feature.model.paxdetails

/**
 * Data class that contains the information to retrieve the message to be
 * displayed in case of an error in the input field.
 *
 * @property path the path of the input field.
 * @property errorDescription the error description (humanReadable) and differentiated depending
 *  on the error.
 */
data class ErrorInputFieldData(
    val path: String,
    val errorDescription: String
) {

    /**
     * The field name of the input field.
     */
    val fieldName: String?
        get() = errorInputFieldPattern.toRegex().find(path)?.groups?.get(2)?.value

    /**
     * The index of the passenger in the path (e.g. [0] for the first passenger)
     */
    val passengerIndex: Int
        get() = errorInputFieldPattern.toRegex().find(path)?.groups?.get(1)?.value?.toInt() ?: 0
}
