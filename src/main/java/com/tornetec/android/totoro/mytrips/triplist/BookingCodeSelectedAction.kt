/*
 * Wraps a string callback so each booking code passes through to it unchanged.
 */
package com.tornetec.android.totoro.mytrips.triplist

internal class BookingCodeSelectedAction(
    private val action: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(bookingCode: String) {
        action(bookingCode)
    }
}
