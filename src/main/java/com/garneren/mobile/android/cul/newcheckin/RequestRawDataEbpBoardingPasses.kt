package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.CheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions

/**
 * Requests raw data EBP boarding passes for a booking code
 *
 * @param bookingCode the booking code
 * @param deliveryOptions the delivery options
 * @return a list of [BoardingPassData] containing the raw boarding pass data
 */
internal suspend fun CheckinFeatureRepository.requestRawDataEbpBoardingPasses(
    bookingCode: String,
    deliveryOptions: DeliveryOptions
): List<BoardingPassData> {
    // Differs from requestEbpBoardingPasses only in the delivery type, which is fixed here to
    // RAW_DATA_EBP.
    return checkinRepository.requestBoardingPasses(
        bookingCode,
        CheckinDeliveryType.RAW_DATA_EBP,
        deliveryOptions
    ).orEmpty()
}
