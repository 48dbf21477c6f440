/*
 * Builds parameter maps for My Trips user actions and sends each one as a trip_action GTM event
 * through the Firebase repository. Each tracking method merges the shared z_application entry with
 * its own fixed keys. Timeframe labels and the route summary impression come from
 * MyTripsEventParamUseCase. Nothing is kept between calls except the two injected dependencies and
 * the constant default map.
 */
package com.tornetec.android.totoro.mytrips.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.analytics.usecase.MyTripsEventParamUseCase

/**
 * Class that holds the main entry point used to track the MyTrips tribe events which are delegated
 * to the Firebase analytics service
 *
 * [firebaseRepository] is the concrete [IFirebaseRepository] used to send the event
 */
class MyTripsEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val myTripsEventParamUseCase: MyTripsEventParamUseCase
) {

    /**
     * Merged into every event map; with map plus, a key repeated in a per-event map would override
     * this entry.
     */
    private val defaultParams = mapOf(
        "z_application" to "trip"
    )

    /**
     * Sets z_impression only when the route summary is non-empty, so an empty summary leaves the
     * key out instead of sending a blank value.
     */
    private fun MutableMap<String, String>.addImpression(reservations: List<Reservation>) {
        val impression = myTripsEventParamUseCase.buildRouteSummary(reservations)
        if (impression.isNotEmpty()) {
            this["z_impression"] = impression
        }
    }

    fun trackBookingSelection(isCurrentTimeframe: Boolean, reservation: Reservation) {
        val timeframe = myTripsEventParamUseCase.timeframeLabel(isCurrentTimeframe)
        // The use case label is placed inside the title; for example, a label of current would
        // give trip_current_overview.
        val event = "trip_${timeframe}_overview"
        val params = mutableMapOf(
            "z_support" to "trip_bookings_selection",
            "ti" to event,
            "dl" to "tile",
            "z_eventplace" to "trip_bookings",
            "z_eventtype" to "select_bookings",
            "z_eventvalue" to "booking_selection",
            "z_impr_status" to "S"
        ).apply {
            // Only the selected reservation is summarised, wrapped in a one-element list because
            // the use case takes a list.
            addImpression(listOf(reservation))
        }
        firebaseRepository.sendGTMEvent("trip_action", defaultParams + params)
    }

    fun trackAddBookingImport(paramsErrors: ErrorEvent? = null) {
        val params = mapOf(
            "z_support" to "trip_add_a_booking_import",
            "ti" to "trip_add_booking",
            "dl" to "button",
            "z_flow_name" to "trip",
            "z_eventplace" to "trip_booking_add",
            "z_eventtype" to "trip_booking_select",
            "z_eventvalue" to "booking_import",
        )
        // The optional ErrorEvent goes to sendGTMEvent unchanged and is null when no error is
        // given.
        firebaseRepository.sendGTMEvent("trip_action", defaultParams + params, paramsErrors)
    }

    fun trackBookingsTab(isCurrentTimeFrame: Boolean) {
        // One label fills the support, title and event value, so all three stay consistent: for a
        // label X they become trip_bookings_X, trip_X_overview and booking_X.
        val timeFrame = myTripsEventParamUseCase.timeframeLabel(isCurrentTimeFrame)
        val params = mapOf(
            "z_support" to "trip_bookings_$timeFrame",
            "ti" to "trip_${timeFrame}_overview",
            "dl" to "tab",
            "z_eventplace" to "trip_bookings",
            "z_eventtype" to "select_bookings",
            "z_eventvalue" to "booking_$timeFrame"
        )
        firebaseRepository.sendGTMEvent("trip_action", defaultParams + params)
    }

    fun trackLoginPrompt() {
        // Takes no input, so the title is always the current overview whatever timeframe is shown.
        val params = mapOf(
            "z_support" to "trip_login_prompt",
            "ti" to "trip_current_overview",
            "dl" to "card",
            "z_eventplace" to "trip_bookings",
            "z_eventtype" to "display",
            "z_eventvalue" to "login_prompt"
        )
        firebaseRepository.sendGTMEvent("trip_action", defaultParams + params)
    }
}
