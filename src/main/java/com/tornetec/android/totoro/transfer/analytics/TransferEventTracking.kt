/*
 * Sends transfer screen analytics to Firebase, one trip_action event per public method. Each
 * method builds its own parameter map, combines it with the shared defaults and passes the result
 * to sendEvent once. Kotlin map plus keeps the right-hand value on a duplicate key, so the order
 * of each combination decides whose values survive. The class holds no mutable state, so the
 * methods can be called in any order.
 */
package com.tornetec.android.totoro.transfer.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.transfer.analytics.constant.TransferEventConstants

class TransferEventTracking(private val firebaseRepository: IFirebaseRepository) {

    /**
     * These are appended last to most events, and Map plus lets the right-hand side win, so on a
     * duplicate key these values replace the event's own. The short connection airport event puts
     * them first so its own "ti" is kept.
     */
    private val defaultParams = mapOf(
        "z_application" to TransferEventConstants.TIValues.TRIP,
        "ti" to TransferEventConstants.TIValues.TRIP_TRANSFER,
        "z_flow_name" to TransferEventConstants.TIValues.TRIP
    )

    fun trackShortConnectionPass() {
        val shortConnectionPassParams = mapOf(
            "z_support" to TransferEventConstants.SupportValues.SHORT_CONNECTION_PASS,
            "dl" to TransferEventConstants.Common.BUTTON,
            "z_eventplace" to TransferEventConstants.EventsValues.EventPlace.TRIP_TRANSFER,
            "z_eventtype" to TransferEventConstants.EventsValues.EventType.SHOICON_CONNECTION,
            "z_eventvalue" to TransferEventConstants.EventsValues.SELECT,
            "z_impression" to TransferEventConstants.EventsValues.SHOCON_PASS,
            "z_impr_status" to "S"
        )
        firebaseRepository.sendEvent(
            TransferEventConstants.EventsValues.TRIP_ACTION,
            shortConnectionPassParams + defaultParams
        )
    }

    /**
     * Same shape as the short connection pass event but without impression keys, and the defaults
     * still win any clash.
     */
    fun trackWalkingRoute() {
        val walkingRouteParams = mapOf(
            "z_support" to TransferEventConstants.SupportValues.WALKING_ROUTE,
            "dl" to TransferEventConstants.Common.BUTTON,
            "z_eventplace" to TransferEventConstants.EventsValues.EventPlace.TRIP_TRANSFER,
            "z_eventtype" to TransferEventConstants.EventsValues.EventType.NEXT_STEPS,
            "z_eventvalue" to TransferEventConstants.EventsValues.EventsValues.WALKING_ROUTE
        )
        firebaseRepository.sendEvent(
            TransferEventConstants.EventsValues.TRIP_ACTION,
            walkingRouteParams + defaultParams
        )
    }

    fun trackShortConnectionAirport(airportCode: String?) {
        // Declared var with nullable values because += replaces it with a new read-only map, and
        // that map may carry a nullable impression value.
        var shortConnectionAirport: Map<String, String?> =  mapOf(
            "z_support" to TransferEventConstants.SupportValues.TRIP_SHOICON_PASS,
            "ti" to TransferEventConstants.TIValues.TRIP_SHOICON_PASS,
            "dl" to TransferEventConstants.Common.SCREENVIEW
        )

        // This map is merged in only for listed airports, so its null case never reaches the
        // event.
        val airport = mapOf(
            "z_impression" to airportCode?.uppercase(),
            "z_impr_status" to "O"
        )

        val airportList = listOf("AMS","CDG")

        // The check ignores case: "cdg" becomes "CDG" and matches, which adds z_impression "CDG".
        // A null code stays null, which is not in the list, so only the base keys and the defaults
        // are sent.
        if(airportCode?.uppercase() in airportList){
            shortConnectionAirport += airport
        }

        firebaseRepository.sendEvent(
          TransferEventConstants.EventsValues.TRIP_ACTION,
            defaultParams + shortConnectionAirport
        )

    }

    fun trackTransferScreen(withShortConnection: Boolean) {
        val transferScreenParams = mapOf(
            "z_support" to TransferEventConstants.SupportValues.TRIP_TRANSFER,
            "ti" to TransferEventConstants.TIValues.TRIP_TRANSFER,
            "dl" to TransferEventConstants.Common.SCREENVIEW
        )

        val shortConnectionParams = mapOf(
            "z_impression" to TransferEventConstants.EventsValues.SHOCON_PASS,
            "z_impr_status" to "O"
        )

        // Copied to a mutable map so the impression keys can be added only when asked for. The
        // event's own "ti" equals the default one, so the merge order changes no value here.
        val params = (transferScreenParams + defaultParams).toMutableMap()

        if (withShortConnection) {
            params.putAll(shortConnectionParams)
        }

        firebaseRepository.sendEvent(
            TransferEventConstants.EventsValues.TRIP_ACTION,
            params
        )
    }
}
