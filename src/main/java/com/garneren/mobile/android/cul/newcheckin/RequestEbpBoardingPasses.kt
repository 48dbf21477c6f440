package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.CheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions

/**
 * Requests EBP boarding passes for a booking code
 *
 * @param bookingCode the booking code
 * @param deliveryOptions the delivery options
 * @return a list of [BoardingPassData] containing the EBP boarding passes
 */
internal suspend fun CheckinFeatureRepository.requestEbpBoardingPasses(
    bookingCode: String,
    deliveryOptions: DeliveryOptions
): List<BoardingPassData> {
    // The delivery type is fixed to EBP. Callers choose only the booking code and delivery
    // options.
    return checkinRepository.requestBoardingPasses(
        bookingCode,
        CheckinDeliveryType.EBP,
        deliveryOptions
    ).orEmpty()
}
