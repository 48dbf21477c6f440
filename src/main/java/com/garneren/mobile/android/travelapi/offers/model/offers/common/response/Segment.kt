package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

/**
 * Segment scheme
 *
 * @property arrivalDateTime Arrival date time
 * @property departureDateTime Departure date time
 * @property destination Destination
 * @property marketingFlight Marketing flight
 * @property origin Origin
 * @property transferTime Transfer time
 * @property transferLabel Transfer label
 * @property duration Duration
 * @property stopsAt Stops at a specific airport station
 * @property stopInformationText Stop information text (for instance: Stop by Paris CDG airport)
 * @property overnightLabel Overnight label (for instance: Overnight, Flight operated by...)
 * @property commercialCabin Commercial cabin
 * @property commercialCabinLabel Travel class
 * @property differentCabinThanConnectionCabinLabel Message which symbolise a different cabin than the connection cabin
 * @property isSeatMapEligible True if the segment is eligible for a seat map
 */
data class Segment(
    val arrivalDateTime: String? = null,
    val departureDateTime: String? = null,
    val destination: AirportStation? = null,
    val marketingFlight: MarketingFlight? = null,
    val origin: AirportStation? = null,
    val transferTime: Int? = null,
    val transferLabel: String? = null,
    val highestPriority: Boolean = false,
    val dateVariation: Int? = null,
    val duration: Int = 0,
    val stopsAt: List<AirportStation> = emptyList(),
    val stopInformationText: String? = null,
    val overnightLabel: String? = null,
    val commercialCabin: String? = null,
    val commercialCabinLabel: String? = null,
    val differentCabinThanConnectionCabinLabel: String? = null,
    val isSeatMapEligible: Boolean = false,
)
