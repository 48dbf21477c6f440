package com.garneren.mobile.android.homepage.model

/**
 * Timeline card of the boarding passes of a segment. When the passes are there it carries the
 * flight and the passengers' boarding details; otherwise it is one of the alerts: check-in still
 * to do (isNotCheckedIn), passes to print (isPdfDelivery), or a plain status.
 *
 * @property segmentId the departure time of the segment, which keys the card
 * @property passengersOnConnectionToBoard passengers travelling on the connection
 * @property passengersCheckedIn boarding passes returned for the segment
 */
data class BoardingPassTimelineCard(
    val bookingCode: String? = null,
    val waitTime: Long? = null,
    val carrierCode: String? = null,
    val flightNumber: String? = null,
    val departureCity: String = "",
    val departureCountry: String? = null,
    val arrivalCity: String? = null,
    val arrivalTime: String? = null,
    val segmentId: Long? = null,
    val departureDateTime: Long? = null,
    val passengerInfo: BookingHomeCard.BookingHomeCardSegmentPassengerInfo? = null,
    val isSkyPrio: Boolean = false,
    val passengersOnConnectionToBoard: Int = 0,
    val passengersCheckedIn: Int = 0,
    val showBoardingPass: Boolean = false,
    val deliveryOptionsErrors: List<DeliveryOptionsError> = emptyList(),
    val showHandLuggageHelp: Boolean = false,
    val showUrgentAlert: Boolean = false,
    val isNotCheckedIn: Boolean = false,
    val isPdfDelivery: Boolean = false,
) : HomeCard("BOARDING_PASS_$departureCity")
