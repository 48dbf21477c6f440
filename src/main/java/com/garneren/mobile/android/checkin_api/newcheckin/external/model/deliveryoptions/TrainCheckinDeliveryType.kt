package com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions

/**
 *
 * information about delivery options for train
 *
 * @property checkinDeliveryType type of the delivery
 * @property departureStationCode code of the departure station
 */
 data class TrainCheckinDeliveryType(
    val checkinDeliveryType: CheckinDeliveryType,
    val departureStationCode: String
)
