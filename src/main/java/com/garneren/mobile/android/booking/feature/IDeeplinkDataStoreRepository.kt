/*
 * Declares a get and set pair for each of the three deep-link payloads: booking, deal and
 * destination. Every setter accepts null and every getter may return null, so a cleared slot reads
 * the same as one that was never set.
 */
package com.garneren.mobile.android.booking.feature

import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkBookingData
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDealData
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData

interface IDeeplinkDataStoreRepository {

    fun setBookingData(bookingData: DeepLinkBookingData?)

    fun getBookingData(): DeepLinkBookingData?

    fun setDealData(dealData: DeepLinkDealData?)

    fun getDealData(): DeepLinkDealData?

    fun setDestinationData(destinationData: DeepLinkDestinationData?)

    fun getDestinationData(): DeepLinkDestinationData?
}
