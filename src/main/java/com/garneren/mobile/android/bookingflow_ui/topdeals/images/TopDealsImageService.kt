/*
 * Fetches a destination picture for one city code through the booking flow feature repository and
 * returns it as a nullable String, or null when there is no city code.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.images

import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository

class TopDealsImageService(
    private val component: IBookingFlowFeatureRepository
) {

    suspend fun getDestinationPictures(
        cityCode: String?,
        width: Int,
        height: Int
    ) : String? {
        if (cityCode == null) {
            return null
        }

        // Any failure while fetching the picture yields no picture
        return try {
            // The code is sent as a one-element list, and a result that is not a String fails the
            // cast, which the catch turns into null.
            component.getDestinationPicture(
                listOf(cityCode),
            ) as String?
        } catch (e: Exception) {
            null
        }
    }
}
