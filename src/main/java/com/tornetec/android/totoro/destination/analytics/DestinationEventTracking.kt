/*
 * Builds and sends analytics events for the destination city screen through the injected
 * IFirebaseRepository, with one public method per user action. Each method merges three string
 * maps in a fixed order: the shared commonKeyEventValues, the action's fixed keys, then the
 * optional origin, destination and impression entries. The result is sent under the single event
 * name DESTINATION_ACTION. The only field is a read-only map, and each call builds fresh maps, so
 * the methods can be called in any order.
 */
package com.tornetec.android.totoro.destination.analytics

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.destination.analytics.constant.DestinationConstants

class DestinationEventTracking(private val firebaseRepository: IFirebaseRepository) {

    /**
     * Common Event Key values sent to every analytic event
     */
    private val commonKeyEventValues = mapOf(
        DestinationConstants.EventsValues.DestinationType.KEY_APPLICATION to DestinationConstants.EventsValues.DestinationPlaces.VALUE_DESTINATION,
        DestinationConstants.EventsValues.DestinationType.KEY_TI to DestinationConstants.EventsValues.DestinationValue.VALUE_DESTINATION_CITY_IMPRESSION
    )

    /**
     * Sends the city screen-view event. The origin/destination block and the impression are
     * checked separately: origin "A", destination "" and impression "x" yields only
     * z_impression="x", while two non-empty strings add z_impr_status="O" plus z_origin and
     * z_destination.
     */
    fun trackCityImpression(origin: String, destination: String, impression: String?) {
        val specificCityImpressionKeyEventValues = mapOf(
            DestinationConstants.EventsValues.DestinationType.KEY_SUPPORT to DestinationConstants.SupportValues.VALUE_SUPPORT_DESTINATION_CITY,
            DestinationConstants.EventsValues.DestinationType.KEY_DL to DestinationConstants.TIValues.VALUE_SCREEN_VIEW
        )
        val mapImpressionKeyEventValues = mutableMapOf<String, String>()
        // Origin and destination are added only as a pair, together with status O; if either is
        // empty, none of the three keys is sent.
        if (origin.isNotNullOrEmpty() && destination.isNotNullOrEmpty()) {
            mapImpressionKeyEventValues["z_impr_status"] = DestinationConstants.SupportValues.VALUE_IMPR_STATUS_O
            mapImpressionKeyEventValues["z_origin"] = origin
            mapImpressionKeyEventValues["z_destination"] = destination
        }

        // A null impression adds nothing, but an empty non-null string is still sent as
        // z_impression.
        impression?.let {
            mapImpressionKeyEventValues["z_impression"] = it
        }

        // Merge order matters: on duplicate keys, mapImpressionKeyEventValues overrides the
        // specific map, which in turn overrides commonKeyEventValues.
        val finalEvent =
            commonKeyEventValues + specificCityImpressionKeyEventValues + mapImpressionKeyEventValues

        // Each method in this class uses this same event name, so actions are told apart only by
        // z_support and the other map values.
        firebaseRepository.sendEvent(
            DestinationConstants.EventsValues.DestinationType.DESTINATION_ACTION,
            finalEvent
        )
    }

    /**
     * Takes no input, so every call sends an identical event: a card action on the Envols travel
     * guide, with z_impression "envols" and z_impr_status "S" written as literals instead of
     * SupportValues constants.
     */
    fun trackEnvolsTravelGuide() {
        val specificFilterKeyEventValues = mapOf(
            DestinationConstants.EventsValues.DestinationType.KEY_SUPPORT to DestinationConstants.SupportValues.VALUE_CITY_ENVOLS_TRAVEL_GUIDE,
            DestinationConstants.EventsValues.DestinationType.KEY_DL to DestinationConstants.TIValues.VALUE_CARD,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTPLACE to DestinationConstants.EventsValues.DestinationPlaces.VALUE_DESTINATION,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTTYPE to DestinationConstants.EventsValues.DestinationValue.VALUE_DESTINATION_CITY,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTVALUE to DestinationConstants.EventsValues.DestinationValue.VALUE_ENVOLS_TRAVEL_GUIDE
        )

        val mapImpressionKeyEventValues = mapOf(
            "z_impression" to "envols", "z_impr_status" to "S"
        )

        val finalEvent = commonKeyEventValues + specificFilterKeyEventValues + mapImpressionKeyEventValues

        firebaseRepository.sendEvent(
            DestinationConstants.EventsValues.DestinationType.DESTINATION_ACTION,
            finalEvent
        )
    }

    /**
     * mediaClickedFrom is sent as dl and mediaType as z_eventvalue, both unchanged, including
     * empty strings.
     */
    fun trackCityMedia(origin: String, destination: String, mediaType: String, mediaClickedFrom: String) {
        val specificFilterKeyEventValues = mapOf(
            DestinationConstants.EventsValues.DestinationType.KEY_SUPPORT to DestinationConstants.SupportValues.VALUE_SUPPORT_CITY_MEDIA,
            DestinationConstants.EventsValues.DestinationType.KEY_DL to mediaClickedFrom,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTPLACE to DestinationConstants.EventsValues.DestinationPlaces.VALUE_DESTINATION,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTTYPE to DestinationConstants.EventsValues.DestinationValue.VALUE_DESTINATION_CITY,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTVALUE to mediaType,
        )

        val mapImpressionKeyEventValues = mutableMapOf<String, String>()
        // Same pair rule as trackCityImpression, but with status S; an empty origin or destination
        // drops all three keys together.
        if (origin.isNotNullOrEmpty() && destination.isNotNullOrEmpty()) {
            mapImpressionKeyEventValues["z_impr_status"] =
                DestinationConstants.SupportValues.VALUE_IMPR_STATUS_S
            mapImpressionKeyEventValues["z_origin"] = origin
            mapImpressionKeyEventValues["z_destination"] = destination
        }

        val finalEvent =
            commonKeyEventValues + specificFilterKeyEventValues + mapImpressionKeyEventValues

        firebaseRepository.sendEvent(
            DestinationConstants.EventsValues.DestinationType.DESTINATION_ACTION,
            finalEvent
        )
    }

    /**
     * Sends a read-more button event; it never sets z_impr_status, only z_origin and z_destination
     * when both are non-empty.
     */
    fun trackReadMore(origin: String, destination: String) {
        val specificFilterKeyEventValues = mapOf(
            DestinationConstants.EventsValues.DestinationType.KEY_SUPPORT to DestinationConstants.SupportValues.VALUE_SUPPORT_CITY_READ_MORE,
            DestinationConstants.EventsValues.DestinationType.KEY_DL to DestinationConstants.TIValues.VALUE_DL_BUTTON,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTPLACE to DestinationConstants.EventsValues.DestinationPlaces.VALUE_DESTINATION,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTTYPE to DestinationConstants.EventsValues.DestinationValue.VALUE_DESTINATION_CITY,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTVALUE to DestinationConstants.EventsValues.DestinationValue.VALUE_READ_MORE,
        )

        val mapImpressionKeyEventValues = mutableMapOf<String, String>()
        if (origin.isNotNullOrEmpty() && destination.isNotNullOrEmpty()) {
            mapImpressionKeyEventValues["z_origin"] = origin
            mapImpressionKeyEventValues["z_destination"] = destination
        }

        val finalEvent =
            commonKeyEventValues + specificFilterKeyEventValues + mapImpressionKeyEventValues

        firebaseRepository.sendEvent(
            DestinationConstants.EventsValues.DestinationType.DESTINATION_ACTION,
            finalEvent
        )
    }

    /**
     * Accepts nullable origin and destination; a null in either is handled like an empty string
     * and leaves out both location keys, while the event itself is still sent.
     */
    fun trackShare(origin: String?, destination: String?) {
        val specificFilterKeyEventValues = mapOf(
            DestinationConstants.EventsValues.DestinationType.KEY_SUPPORT to DestinationConstants.SupportValues.VALUE_SUPPORT_CITY_SHARE,
            DestinationConstants.EventsValues.DestinationType.KEY_DL to DestinationConstants.TIValues.VALUE_ICON,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTPLACE to DestinationConstants.EventsValues.DestinationPlaces.VALUE_DESTINATION,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTTYPE to DestinationConstants.EventsValues.DestinationValue.VALUE_DESTINATION_CITY,
            DestinationConstants.EventsValues.DestinationType.KEY_EVENTVALUE to DestinationConstants.EventsValues.DestinationValue.VALUE_SHARE,
        )

        val mapImpressionKeyEventValues = mutableMapOf<String, String>()

        if (origin.isNotNullOrEmpty() &&
            destination.isNotNullOrEmpty()
        ) {
            mapImpressionKeyEventValues["z_origin"] = origin
            mapImpressionKeyEventValues["z_destination"] = destination
        }

        val finalEvent =
            commonKeyEventValues + specificFilterKeyEventValues + mapImpressionKeyEventValues

        firebaseRepository.sendEvent(
            DestinationConstants.EventsValues.DestinationType.DESTINATION_ACTION,
            finalEvent
        )
    }
}
