/*
 * Sealed set of reservation errors that passes the message to Exception and carries an optional
 * code, so a `when` over them can be exhaustive. Only InputFieldValidationException also sets
 * errorPath; every other subtype leaves it null.
 */
package com.garneren.mobile.android.travelapi.reservation.exceptions

sealed class ReservationException(
    override val message: String? = "",
    val code: String? = null,
    val errorPath: String? = null
) : Exception(message) {

    class TooManyPassengerException(message: String?, code: String?) : ReservationException(message, code)

    class RefundRequestedException(message: String?, code: String?) : ReservationException(message, code)

    class CancelledWithVoucherIssuedException(message: String?, code: String?) : ReservationException(message, code)

    class MyTripAddMemberShipException(message: String?, code: String?) : ReservationException(message, code)

    class InputFieldValidationException(message: String?, code: String?, errorPath: String?) : ReservationException(message, code, errorPath)
}
