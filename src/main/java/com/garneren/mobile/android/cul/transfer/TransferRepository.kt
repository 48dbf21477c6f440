package com.garneren.mobile.android.cul.transfer

import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.transfer.extension.isExpired
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.transfer.TransferComponent
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer

class TransferRepository(private val transferComponent: TransferComponent, private val featureRepository: IFeatureRepository): ITransferRepository {

    /**
     * Update a transfer for a [Reservation]
     * @param reservation: current reservation
     * @param segmentNumber: segment for which to create a transfer
     * @param forceRefresh if need to fetch even if a transfer already exists
     */
    override suspend fun updateTransfer(reservation: Reservation, segmentNumber: Int,forceRefresh:Boolean,airport:String?): Transfer? {
        if(!featureRepository.isTransferApiEnabled) return null

        // Only a connection whose return segments hold segmentNumber is used; none found gives
        // null.
        return reservation.connections.find { it.returnSegments.any { it.segmentNumber == segmentNumber } }?.let {
            // A given airport is passed on in place of the connection's departure date.
            airport ?: it.departureDate
        }?.let {
            try {
                getTransfer(reservation.reservationId,it,forceRefresh)
            }catch (e: Exception){
                null
            }
        }
    }

    override suspend fun fetchTransfer(bookingCode: String): Transfer? {
        return transferComponent.findTransferByBookingCode(bookingCode)
    }

    /**
     * Without a local transfer a new link is fetched and saved.
     */
    private suspend fun getTransfer(bookingCode: String, departureDate: String, forceRefresh: Boolean): Transfer? =
        transferComponent.run {
            // check local object
            val transfer = findTransferByBookingCode(bookingCode)
            // fetch a new link when no local transfer exists, it is expired or a refresh is forced
            takeIf { transfer == null || transfer.isExpired() || forceRefresh }?.let {
                try{
                    getTransferLink(departureDate, bookingCode)?.also {
                        saveTransfer(it)
                    }
                }catch (e: Exception){
                    // A failed fetch falls back to the stored transfer, even an expired one.
                    null
                }
            } ?: findTransferByBookingCode(bookingCode)
        }

    companion object
}
