/*
 * Keeps the deep-link booking, deal and destination data in three nullable fields for as long as
 * this instance lives. Each setter overwrites only its own field, and passing null clears it. Each
 * getter returns the value last set, or null if nothing was set. Nothing is written to storage.
 */
package com.garneren.mobile.android.booking.feature

import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkBookingData
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDealData
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData

/**
 * In-memory store for the deep-link data.
 *
 */
class DeeplinkDataStoreRepository() : IDeeplinkDataStoreRepository {
    /**
     * The three slots are independent, so setting one never changes the other two.
     */
    private var bookingData: DeepLinkBookingData? = null
    private var dealData: DeepLinkDealData? = null
    private var destinationData: DeepLinkDestinationData? = null

    override fun setBookingData(bookingData: DeepLinkBookingData?) {
        this.bookingData = bookingData
    }

    override fun getBookingData(): DeepLinkBookingData? = bookingData

    override fun setDealData(dealData: DeepLinkDealData?) {
        this.dealData = dealData
    }

    override fun getDealData(): DeepLinkDealData? = dealData

    override fun setDestinationData(destinationData: DeepLinkDestinationData?) {
        this.destinationData = destinationData
    }

    override fun getDestinationData(): DeepLinkDestinationData? = destinationData
}
