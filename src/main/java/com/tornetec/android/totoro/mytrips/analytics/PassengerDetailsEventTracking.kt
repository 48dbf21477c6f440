/*
 * Builds and sends "trip_action" analytics events through the injected IFirebaseRepository for the
 * passenger details and special assistance screens. Each public method assembles a map of string
 * parameters (z_support, ti, dl, application, flow name and usually event place, type and value)
 * and makes exactly one sendEvent call. A few methods add impression fields derived from
 * passengers or assistance segments through the private formatters. The two deprecated methods
 * chain calls, sending a screen view before the impression. The class keeps no state of its own
 * beyond the repository, so methods may be called in any order.
 */
package com.tornetec.android.totoro.mytrips.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType
import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceSegmentOptionStatus
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceSegmentStatus

/**
 * Handling all logs of PassengerDetails page
 */
class PassengerDetailsEventTracking(private val firebaseRepository: IFirebaseRepository) {

    // region private helper functions
    private fun getMembershipNumber(passenger: ReservationPassenger) =
        passenger.frequentTravelerMembership.find { it.tierLevel != null }?.tierLevel?.name
            ?.ifBlank { null } ?: "NONE"

    /**
     * Joins the option code and its status text with an underscore, and replaces each space in the
     * status's toString with an underscore; a code "C" with a status rendered as "A B" gives
     * "C_A_B".
     */
    private fun formatOptionStatus(option: SpecialAssistanceSegmentOptionStatus) =
        "${option.code}_${option.statusType.toString().replace(" ", "_")}"

    /**
     * A passenger impression is only the tier label from getMembershipNumber. That is the name of
     * the tierLevel of the first membership that has a non-null tierLevel, or "NONE" when there is
     * no such membership or the name is blank.
     */
    private fun formatPassengerImpression(passenger: ReservationPassenger) = getMembershipNumber(passenger)

    // endregion

    // region for analytics tracking
    fun trackFrequentFlyerError(errorMessage: String?, errorCode: Int?) {
        // A null errorMessage is sent as an empty string. A null errorCode becomes "" and any
        // other code becomes its decimal text, so 404 becomes "404".
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_passenger_details_frequent_flyer_error",
                "ti" to "trip_frequent_flyer",
                "dl" to "error",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_eventplace" to "passenger_details",
                "z_eventtype" to "frequent_flyer",
                "z_eventvalue" to (errorMessage.orEmpty()),
                "z_error_code" to ((errorCode ?: "").toString()),
                "z_error_severity" to "error",
            )
        )
    }

    /**
     * Unlike the add-number event, the continue and error events use ti "trip_frequent_flyer"
     * rather than "trip_passenger_details".
     */
    fun trackFrequentFlyerContinue() {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_passenger_details_frequent_flyer_continue",
                "ti" to "trip_frequent_flyer",
                "dl" to "button",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_eventplace" to "passenger_details",
                "z_eventtype" to "frequent_flyer",
                "z_eventvalue" to "continue",
            )
        )
    }

    fun trackAddFrequentFlyerNumber() {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_passenger_details_add_frequent_flyer_number",
                "ti" to "trip_passenger_details",
                "dl" to "button",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_eventplace" to "passenger_details",
                "z_eventtype" to "frequent_flyer",
                "z_eventvalue" to "add_frequent_flyer_number",
            )
        )
    }

    /**
     * Logged under the special_assistance event place, not passenger_details.
     */
    fun trackSpecialAssistanceContactUs() {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_special_assistance_contact_us",
                "ti" to "trip_special_assistance",
                "dl" to "button",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_eventplace" to "special_assistance",
                "z_eventtype" to "assistance_request",
                "z_eventvalue" to "contact_us",
            )
        )
    }

    /**
     * Although it belongs to this class, this event is placed on trip_details with dl "tile", so
     * it records opening passenger details from the trip details tile.
     */
    fun trackCurrentPassengerDetails() {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_current_passenger_details",
                "ti" to "trip_current",
                "dl" to "tile",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_eventplace" to "trip_details",
                "z_eventtype" to "flight_information",
                "z_eventvalue" to "passenger_details",
            )
        )
    }

    /**
     * The impression carries one passenger's tier name, or "NONE", with impression status "S".
     */
    fun trackSpecialAssistance(passenger: ReservationPassenger) {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_passenger_details_special_assistance",
                "ti" to "trip_passenger_details",
                "dl" to "button",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_eventplace" to "passenger_details",
                "z_eventtype" to "special_assistance",
                "z_eventvalue" to "assistance_request",
                "z_impr_status" to "S",
                "z_impression" to getMembershipNumber(passenger)
            )
        )
    }

    /**
     * A null carrierCode is sent as an empty impression.
     */
    fun trackSpecialAssistanceRequestConfirmation(
        carrierCode: String?,
        assistanceSegmentOptions: List<Pair<String, String>>,
        assistanceSegmentOptionsSelected: List<Pair<String, String>>
    ) {
        // Produces 1-based leg labels for each position in assistanceSegmentOptions whose pair is
        // also in the selected list, using Pair equality. With options [(a,b),(c,d),(e,f)] and
        // selected [(e,f),(a,b)], the result is ["leg1","leg3"], kept in options order. Selected
        // pairs missing from options are ignored, and a duplicated option pair yields a label at
        // each of its positions.
        val indexesSelected = assistanceSegmentOptions
            .mapIndexedNotNull { index, pair ->
                if (assistanceSegmentOptionsSelected.contains(pair)) "leg${index + 1}" else null
            }
        // z_impr_ref is the labels joined with ";", for example "leg1;leg3", and it is an empty
        // string when nothing matched.
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_special_assistance_request_confirmation",
                "ti" to "trip_special_assistance",
                "dl" to "button",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_eventplace" to "special_assistance",
                "z_eventtype" to "assistance_request",
                "z_eventvalue" to "request_confirmation",
                "z_impr_status" to "S",
                "z_impression" to carrierCode.orEmpty(),
                "z_impr_ref" to indexesSelected.joinToString(";")
            )
        )
    }

    /**
     * Shares its z_support value with the confirmation event and is told apart by dl "error" and
     * severity "validation". A null errorMessage goes through toString and is sent as the text
     * "null".
     */
    fun trackSpecialAssistanceRequestError(errorMessage: String?, errorCode: Int?) {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_special_assistance_request_confirmation",
                "ti" to "trip_special_assistance",
                "dl" to "error",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_eventplace" to "special_assistance",
                "z_eventtype" to "assistance_request",
                "z_eventvalue" to errorMessage.toString(),
                "z_error_code" to ((errorCode ?: "").toString()),
                "z_error_severity" to "validation",
            )
        )
    }

    /**
     * Uses its own z_support value, "trip_special_assistance_request_new".
     */
    fun trackSubmitAnotherRequest() {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_special_assistance_request_new",
                "ti" to "trip_special_assistance",
                "dl" to "button",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_eventplace" to "special_assistance",
                "z_eventtype" to "assistance_request",
                "z_eventvalue" to "submit_another_request",
            )
        )
    }

    /**
     * The screen view is always sent first. The impression follows only when the condition below
     * holds.
     */
    @Deprecated("For GTM only")
    fun trackSpecialAssistanceImpressions(assistanceStatus: List<SpecialAssistanceSegmentStatus>) {
        // the impression is only sent once at least one option has been requested
        trackSpecialAssistanceScreenView()
        // Flattens the options of every segment and checks whether any status differs from
        // NOT_REQUESTED. An empty list, or one where all options are NOT_REQUESTED, sends only the
        // screen view.
        if (assistanceStatus
                .flatMap { it.optionsStatus }
                .any { it.statusType != ResReservationStatusType.NOT_REQUESTED }
        ) trackSpecialAssistanceImpression(assistanceStatus)
    }

    /**
     * Public and unconditional: calling it directly skips the NOT_REQUESTED check done by the
     * deprecated wrapper.
     */
    fun trackSpecialAssistanceImpression(assistanceStatus: List<SpecialAssistanceSegmentStatus>) {
        // Options from all segments are flattened in segment order into one impression list.
        val assistanceList = assistanceStatus.flatMap { it.optionsStatus }
        // One label is made per segment, not per option. Two segments holding three options in
        // total give three impression entries but the ref "leg1;leg2".
        val pageRefsList = assistanceStatus.mapIndexed { index, _ -> "leg${index + 1}" }
        // Impression status is "O" here, whereas the click events above send "S".
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_special_assistance",
                "ti" to "trip_special_assistance",
                "dl" to "impression",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_impr_status" to "O",
                "z_impression" to assistanceList.joinToString(";") { formatOptionStatus(it) },
                "z_impr_ref" to pageRefsList.joinToString(";")
            )
        )
    }

    /**
     * A bare screen view: no event place, type or value keys are sent.
     */
    fun trackSpecialAssistanceScreenView() {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_special_assistance",
                "ti" to "trip_special_assistance",
                "dl" to "screenview",
                "z_application" to "trip",
                "z_flow_name" to "trip",
            )
        )
    }

    /**
     * The order is fixed: the screen view is sent before the impression.
     */
    @Deprecated("For GTM only")
    fun trackPassengerDetailsImpressions(passengers: List<ReservationPassenger>) {
        trackPassengerDetailsScreenView()
        trackPassengerDetailsImpression(passengers)
    }

    /**
     * z_passenger is the list size as text. An empty list sends an empty impression and "0".
     */
    fun trackPassengerDetailsImpression(passengers: List<ReservationPassenger>) {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_passenger_details",
                "ti" to "trip_passenger_details",
                "dl" to "impression",
                "z_application" to "trip",
                "z_flow_name" to "trip",
                "z_impr_status" to "O",
                "z_impression" to passengers.joinToString(";") { formatPassengerImpression(it) },
                "z_passenger" to passengers.size.toString()
            )
        )
    }

    fun trackPassengerDetailsScreenView() {
        firebaseRepository.sendEvent(
            eventName = "trip_action",
            params = mapOf(
                "z_support" to "trip_passenger_details",
                "ti" to "trip_passenger_details",
                "dl" to "screenview",
                "z_application" to "trip",
                "z_flow_name" to "trip",
            )
        )
    }
    // endregion
}
