/*
 * Declares suspending transfer lookups: one refreshes a reservation segment's transfer, with a
 * forced-refresh flag and an optional airport, and one finds it by booking code.
 */
package com.garneren.mobile.android.cul.transfer

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer

interface ITransferRepository {
    suspend fun updateTransfer(reservation: Reservation, segmentNumber: Int,forceRefresh:Boolean,airport:String?=null): Transfer?
    suspend fun fetchTransfer(bookingCode: String): Transfer?
}
