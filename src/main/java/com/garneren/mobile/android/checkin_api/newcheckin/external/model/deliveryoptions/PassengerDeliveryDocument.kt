package com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions

/**
 *
 * information delivery options associated to a passenger
 *
 * @property passengerId identifier of the passenger
 * @property boardingPassDeliveryTypes list of the delivery types for the boarding passes
 * @property confirmationDeliveryTypes list of the delivery types for the confirmation pdf
 * @property trainBoardingPassDeliveryTypes list of the delivery types for the train boarding passes
 * @property operatingFlightCodeList list of the operatingFlight codes
 * @property departureStationCodeList list of the departureStation codes
 */
data class PassengerDeliveryDocument(
    val passengerId: String? = null,
    val boardingPassDeliveryTypes: List<CheckinDeliveryType> = emptyList(),
    val confirmationDeliveryTypes: List<CheckinDeliveryType> = emptyList(),
    val trainBoardingPassDeliveryTypes: List<TrainCheckinDeliveryType> = emptyList(),
    val operatingFlightCodeList: List<String> = emptyList(),
    val departureStationCodeList: List<String> = emptyList()
)
