/*
 * Turns trip-detail screen activity into analytics events sent through the Firebase repository.
 * Every public method builds one or more string maps and hands them to sendEvent; most are sent as
 * "trip_action", and one is sent as "sscop_action". Shared defaults come first, then
 * screen-specific keys, then values from the injected use cases, such as trip features, dates, NBA
 * names and alert values. Because Kotlin's map plus keeps the right-hand value when a key repeats,
 * the later maps in each sum override the earlier ones. The class keeps no state between calls
 * apart from the fixed defaults, so its methods can be called in any order.
 */
package com.tornetec.android.totoro.mytrips.analytics

import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResAncillaryProductType
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailActionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailFlightOptionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailMenuActionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailsFBCardType
import com.tornetec.android.totoro.mytrips.analytics.usecase.TripDetailEventParamUseCase
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.util.helpers.toProductClass
import com.tornetec.android.totoro.util.metrics.IMetricsProvider
import com.tornetec.android.totoro.util.usecase.SSCOPBannerEventParamUseCase

/**
 * Holds no mutable state; each call reads only its arguments, the injected use cases and the fixed
 * default map, so one instance can serve repeated calls.
 */
class TripDetailEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val tripDetailEventParamUseCase: TripDetailEventParamUseCase,
    private val sscopBannerEventParamUseCase: SSCOPBannerEventParamUseCase,
    private val checkinEventParamUseCase: CheckinEventParamUseCase
) {

    /**
     * Defaults merged into most events. Most calls place these first, so a screen map that repeats
     * z_application or z_flow_name overrides them. trackRestrictionMessage places them last
     * instead, so there the defaults win.
     */
    private val defaultParams = mapOf(
        "z_application" to "trip",
        "z_flow_name" to "trip"
    )

    /**
     * Groups the visible connection items into impression buckets keyed by impression reference.
     * Each bucket collects plain strings, and duplicates are kept: two recap items that both offer
     * CHECKIN give booking_overview = ["checkin", "checkin"].
     */
    @Suppress("LongMethod")
    private fun collectConnectionImpressions(connectionItems: List<ConnectionItem>): Map<String, List<String>> {
        // mutableMapOf keeps insertion order, so the buckets, and the events later sent from them,
        // come out in this declared order.
        val impressions = mutableMapOf(
            "booking_overview" to mutableListOf<String>(),
            "upgrade" to mutableListOf(),
            "nba" to mutableListOf(),
            "follow_my_bag" to mutableListOf(),
            "ancillaries" to mutableListOf(),
            "partner" to mutableListOf(),
            "goshow" to mutableListOf(),
        )
        // Items of kinds not matched below fall to the else branch and add nothing.
        connectionItems.forEach { item ->
            when (item) {
                is ConnectionItem.ConnectionRecap -> {
                    // Each recap action adds its own tag to booking_overview; action types other
                    // than the four listed are ignored.
                    item.actions.forEach { action ->
                        when (action.type) {
                            ConnectionItem.ConnectionRecap.Action.ActionType.CHECKIN -> {
                                impressions["booking_overview"]?.add("checkin")
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.BOARDING_PASS -> {
                                impressions["booking_overview"]?.add("boarding_pass")
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.FOLLOW_MY_BAG -> {
                                impressions["booking_overview"]?.add("follow_my_bag")
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.GO_SHOW -> {
                                impressions["booking_overview"]?.add("goshow")
                            }
                            else -> Unit
                        }
                    }
                }

                is ConnectionItem.ReservationActions -> impressions["booking_overview"]?.add("reservation")
                is ConnectionItem.LastMinutePaidUpgrade,
                is ConnectionItem.UpgradeInAdvance -> impressions["upgrade"]?.add(item.key)

                is ConnectionItem.Nba -> impressions["nba"]?.add(tripDetailEventParamUseCase.nbaEventName(item.nbaType))
                is ConnectionItem.Timeline -> {
                    // Flattens every ancillaries block in the timeline into one list, whatever
                    // block it came from.
                    val ancillaries = item.timeline.timelineItems
                        .filterIsInstance<TimelineItem.Ancillaries>()
                        .flatMap { it.ancillaries }
                    // Ancillaries whose type has no ProductClass mapping are dropped by
                    // mapNotNull, so they add no empty entry to the bucket.
                    impressions["ancillaries"]?.addAll(ancillaries.mapNotNull { it.type.toProductClass()?.let { type -> type.className } })
                }

                is ConnectionItem.EnrichTrip -> {
                    // Partner entries are added only when the list passes isNotEmptyCollection.
                    // Entries with a null subtitle are skipped, and the rest are lowercased.
                    item.partnerListItem.takeIf { it.isNotEmptyCollection() }?.let { list ->
                        impressions["partner"]?.addAll(list.mapNotNull { partnerItem -> partnerItem.subtitle?.lowercase() })
                    }
                }

                else -> Unit
            }
        }
        // Only buckets that pass isNotEmptyCollection survive. trackConnectionImpressions
        // therefore sends nothing for a bucket that received no values.
        return impressions.filterValues { it.isNotEmptyCollection() }
    }

    /**
     * Uses the enum constant name of the alert type as its impression label.
     */
    private fun alertName(alert: ConnectionItem.Alert): CharSequence {
        return alert.type.name
    }

    /**
     * Sends one impression event for a single bucket. The values are joined with ";", so
     * ["checkin", "reservation"] becomes "checkin;reservation". Impressions carry z_impr_status
     * "O", while the tap events in this class use "S".
     */
    private fun sendImpressionEvent(impressionRef: String, impressionValues: List<String>) {
        val params = mapOf(
            "z_support" to "trip_detailpage",
            "ti" to "trip_current",
            "dl" to "impression",
            "z_impression" to impressionValues.joinToString(";"),
            "z_impr_ref" to impressionRef,
            "z_impr_status" to "O"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Collapses each run of whitespace into one underscore, so "Extra  Comfort Plus" becomes
     * "Extra_Comfort_Plus". Leading or trailing spaces also turn into underscores.
     */
    private fun replaceWhitespaceWithUnderscore(s: String): CharSequence =
        s.replace(Regex("\\s+"), "_")

    /**
     * Screen-view event for the trip detail page. It combines user, feature, date and
     * connection-tag parameters.
     */
    @Deprecated("")
    fun trackTripDetailView(
        user: User?,
        reservation: Reservation?,
        connectionsItems: List<ConnectionItem>,
        header: TripDetailHeader?
    ) {
        // These base keys are overridden by any later map in the sum that uses the same key.
        val params = mapOf(
            "z_support" to "trip_detailpage",
            "ti" to "trip_current",
            "dl" to "screenview"
        )
        // With a null user, both keys are still present but their values are null.
        val userParams = mapOf(
            "z_gin" to user?.eGin,
            "z_ffp_tier_level" to user?.tierLevelCode
        )
        // With no reservation, both the feature and date maps are empty, so only the base, user
        // and connection keys are sent.
        val featureParamMap = reservation?.let { tripDetailEventParamUseCase.generateFeatureParam(it) } ?: emptyMap()
        // Trip dates are computed against the current clock time at the moment of the call.
        val dateParams =
            reservation?.let { tripDetailEventParamUseCase.buildTripDatesParams(it, System.currentTimeMillis()) } ?: emptyMap()
        // The impression always starts with "destination;", followed by whatever tags
        // buildConnectionTags returns for the items and header.
        val connectionParam = mapOf(
            "z_impression" to "destination;" + tripDetailEventParamUseCase.buildConnectionTags(connectionsItems, header),
            "z_impr_ref" to "trip_details",
            "z_impr_status" to "O"
        )
        // The connection map comes last, so its z_impression and z_impr_ref replace any same-named
        // keys from the feature or date maps.
        firebaseRepository.sendEvent("trip_action", defaultParams + params + featureParamMap + userParams + dateParams + connectionParam)
    }

    /**
     * Impression for the upgrade-cabin offer. It repeats the default z_flow_name and z_application
     * with the same values, so the merged result is unchanged.
     */
    fun trackUpgradeCabinImpression() {
        val params = mapOf(
            "z_support" to "trip_detailpage",
            "ti" to "trip_current",
            "dl" to "impression",
            "z_flow_name" to "trip",
            "z_application" to "trip"
        )
        val extraParamsMap = mapOf(
            "z_impr_status" to "O",
            "z_impression" to "upgrade_cabin"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params + extraParamsMap)
    }

    /**
     * Sends an event only when the check-in use case flags the text as a special status; otherwise
     * it does nothing.
     */
    fun trackRestrictionMessage(restrictionText: String?) {
        if (checkinEventParamUseCase.isSpecialStatus(restrictionText)) {
            // The impression embeds the raw text, so "X" becomes "restriction_X". A null text
            // would appear as the word "null", but only if isSpecialStatus accepts null.
            val params = mapOf(
                "z_support" to "restriction_message_select",
                "ti" to "trip_current",
                "dl" to "link",
                "z_eventplace" to "trip_detailpage",
                "z_impr_status" to "S",
                "z_eventtype" to "restriction_message",
                "z_impression" to "restriction_$restrictionText"
            )
            firebaseRepository.sendEvent("trip_action", params + defaultParams)
        }
    }

    /**
     * Tap on the upgrade-cabin tile. It appends the reservation's feature parameters and its trip
     * dates relative to now.
     */
    fun trackUpgradeCabinTap(reservation: Reservation) {
        val params = mapOf(
            "z_support" to "trip_upgrade_cabin",
            "ti" to "trip_current",
            "dl" to "tile",
            "z_eventplace" to "trip_details",
            "z_eventtype" to "upgrade_cabin",
            "z_eventvalue" to "upgrade_seat"
        )
        val extraParamsMap = mapOf(
            "z_impression" to "upgrade_cabin",
            "z_impr_status" to "S",
        )
        // The date parameters come last in the sum, so they override any matching feature keys.
        firebaseRepository.sendEvent(
            "trip_action",
            defaultParams + params + tripDetailEventParamUseCase.generateFeatureParam(reservation) + extraParamsMap + tripDetailEventParamUseCase.buildTripDatesParams(reservation, System.currentTimeMillis())
        )
    }

    /**
     * Banner tap for a cancelled flight. It skips defaultParams and sets z_application itself, so
     * no z_flow_name is sent.
     */
    fun trackFlightCancelledBanner(hasNextLeg: Boolean, bookingCode: String) {
        // The label depends only on whether another leg follows, and it becomes the impression
        // value.
        val label = sscopBannerEventParamUseCase.getSscopEventLabel(hasNextLeg)
        val params = mapOf(
            "z_application" to "trip",
            "z_support" to "trip_sscop_msg",
            "ti" to "trip_current",
            "dl" to "button",
            "z_eventplace" to "trip_detailpage",
            "z_eventtype" to "flight_cancelled",
            "z_eventvalue" to "manage_my_flight"
        )
        // The booking code is sent only as a SHA-256 hex digest, never as plain text.
        firebaseRepository.sendEvent(
            "trip_action",
            params + mapOf(
                "z_impression" to label,
                "z_impr_status" to "S",
                "z_impr_ref" to "banner",
                "z_pnr_number" to AnalyticsUtils.sha256Hex(bookingCode)
            )
        )
    }

    /**
     * Close tap on the timeout screen, sent under the "sscop_action" name without trip defaults.
     * z_flow_name comes from the banner use case and depends on hasNextLeg.
     */
    fun trackSscopTimeoutClose(hasNextLeg: Boolean) {
        val params = mapOf(
            "z_application" to "sscop",
            "z_support" to "sscop_timeout_close",
            "ti" to "sscop_timeout",
            "dl" to "button",
            "z_flow_name" to sscopBannerEventParamUseCase.getSscopEventName(hasNextLeg),
            "z_eventplace" to "manage_my_flight",
            "z_eventtype" to "timeout",
            "z_eventvalue" to "close"
        )
        firebaseRepository.sendEvent("sscop_action", params)
    }

    /**
     * Tap on the destination guide. From the reservation it keeps only the origin and destination
     * keys.
     */
    fun trackDestinationGuide(selectedReservation: Reservation?) {
        val params = mapOf(
            "z_support" to "trip_flight_destination_guide",
            "ti" to "trip_current",
            "dl" to "button",
            "z_eventplace" to "trip_details",
            "z_eventtype" to "at_destination",
            "z_eventvalue" to "destination_guide",
            "z_impression" to "destination",
            "z_impr_status" to "S"
        )

        // A null reservation, or feature params without those two keys, leaves this map empty, and
        // the event still goes out.
        val originAndDestination = selectedReservation?.let {
            tripDetailEventParamUseCase.generateFeatureParam(it)
        }?.filterKeys { key ->
            key == "z_origin" || key == "z_destination"
        } ?: emptyMap()

        firebaseRepository.sendEvent("trip_action", defaultParams + params + originAndDestination)
    }

    /**
     * Fixed-value tap on Follow My Bag; it takes no inputs.
     */
    fun trackFollowMyBagTap() {
        val params = mapOf(
            "z_support" to "trip_fmb_status",
            "ti" to "trip_current",
            "dl" to "button",
            "z_eventplace" to "trip_detailpage",
            "z_eventtype" to "flight_option",
            "z_eventvalue" to "follow_my_bag",
            "z_impression" to "follow_my_bag",
            "z_impr_status" to "S"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Both lookups run on the same card type. The Pair and Triple are unpacked by position, so any
     * change in component order inside the use case would silently swap fields.
     */
    fun trackFlightBoardCardTap(tripDetailsFBCardType: TripDetailsFBCardType) {
        val (cardEventName, cardEventType) = tripDetailEventParamUseCase.fbCardEventPair(tripDetailsFBCardType)
        val (cardImpression, buttonTriggerValue, cardEventValue) = tripDetailEventParamUseCase.fbCardEventTriple(tripDetailsFBCardType)
        // ti here is "trip_details", unlike the "trip_current" used by most other events in this
        // class.
        val params = mapOf(
            "z_support" to "trip_$cardEventName",
            "ti" to "trip_details",
            "dl" to cardEventType,
            "z_eventplace" to "trip_card",
            "z_eventtype" to buttonTriggerValue,
            "z_eventvalue" to cardEventValue,
            "z_flow_name" to "trip",
        )
        val extraParamsMap = mapOf(
            "z_impression" to cardImpression,
            "z_impr_status" to "S",
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params + extraParamsMap)
    }

    /**
     * Banner impression that skips defaultParams; z_application is set directly.
     */
    @Deprecated("")
    @Suppress("MaxLineLength")
    fun trackSscopBannerImpression(hasNextLeg: Boolean) {
        // The same label logic as the cancelled-banner tap, so impressions and taps for one banner
        // share a label.
        val label = sscopBannerEventParamUseCase.getSscopEventLabel(hasNextLeg)
        val params = mapOf(
            "z_application" to "trip",
            "z_support" to "trip_current",
            "ti" to "trip_current",
            "dl" to "impression"
        )
        firebaseRepository.sendEvent(
            "trip_action",
            params + mapOf(
                "z_impression" to label,
                "z_impr_status" to "O",
                "z_impr_ref" to "banner"
            )
        )
    }

    /**
     * Opens airport maps. It sends its keys without defaultParams, so no z_flow_name is added.
     */
    fun trackAirportMapsOpen() {
        val params = mapOf(
            "z_support" to "airport_maps_open",
            "ti" to "trip_current",
            "dl" to "card",
            "z_application" to "trip",
            "z_eventplace" to "airport_maps",
            "z_eventtype" to "airport_maps_open",
            "z_eventvalue" to "airport_maps_list"
        )
        firebaseRepository.sendEvent("trip_action", params)
    }

    /**
     * Tap on an ancillary tile. Only LUGGAGE is swapped for the reservation Baggage type's string
     * form; any other class uses its own toString().
     */
    fun trackAncillaryTap(productClass: ProductClass) {
        val typeValue = if (productClass == ProductClass.LUGGAGE) ResAncillaryProductType.Baggage else productClass.toString()
        // z_support embeds the type string, while z_eventvalue uses className, so the two can
        // differ for the same product.
        val params = mapOf(
            "z_support" to "trip_flight_ancillary_$typeValue",
            "ti" to "trip_current",
            "dl" to "tile",
            "z_eventplace" to "trip_details",
            "z_eventtype" to "ancillary",
            "z_eventvalue" to productClass.className
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Screen view listing every shown alert by enum name, separated by ";". An empty list still
     * sends an event with an empty impression.
     */
    fun trackAlertsImpression(alertsItems: List<ConnectionItem.Alert>) {
        val impressionValue = alertsItems.joinToString(";") { alert -> alertName(alert) }
        val params = mapOf(
            "z_support" to "trip_current_notification",
            "ti" to "trip_notification",
            "dl" to "screenview",
            "z_impression" to impressionValue,
            "z_impr_status" to "O"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Tap on an alert. z_eventvalue is "dismiss" when the alert is being dismissed and
     * "view_my_options" otherwise.
     */
    fun trackAlertTap(alertType: ConnectionItem.Alert.AlertType, shouldDismissAlert: Boolean) {
        val params = mapOf(
            "z_support" to "trip_notification_open",
            "ti" to "trip_notification",
            "dl" to "button",
            "z_eventplace" to "notification",
            "z_eventtype" to alertType.name,
            "z_eventvalue" to if (shouldDismissAlert) "dismiss" else "view_my_options"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Seat-map link tap; the aircraft code passed in is sent unchanged as the event value.
     */
    fun trackSeatExternalLink(externalAircraftCode: String) {
        val params = mapOf(
            "z_support" to "trip_flight_seat_external_link",
            "ti" to "trip_current",
            "dl" to "link",
            "z_eventplace" to "trip_details",
            "z_eventtype" to "seat_selection",
            "z_eventvalue" to externalAircraftCode
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Message-box event for one alert type. ti is built from the trip status, for example "trip_"
     * followed by the status name.
     */
    fun trackAlertMessageBox(reservation: Reservation, alertType: ConnectionItem.Alert.AlertType) {
        val ti = "trip_" + tripDetailEventParamUseCase.tripStatusName(reservation)
        // Alert types without mapped values return early, so no event is sent for them.
        val alertValues = tripDetailEventParamUseCase.alertValues(alertType) ?: return
        val params = mapOf(
            "z_support" to alertValues.support,
            "ti" to ti,
            "dl" to "messagebox",
            "z_eventplace" to "trip_detailpage",
            "z_eventtype" to alertValues.eventType,
            "z_eventvalue" to alertValues.eventValue
        )
        // When the alert values have no impression, the event value is reused as the impression.
        val extraParamsMap = mapOf(
            "z_impression" to (alertValues.impression ?: alertValues.eventValue),
            "z_impr_promo" to "trip_details",
            "z_impr_status" to "S"
        )
        val tripParam = tripDetailEventParamUseCase.generateFeatureParam(reservation)
        firebaseRepository.sendEvent("trip_action", defaultParams + params + tripParam + extraParamsMap)
    }

    /**
     * NBA tile tap; the optional error event is passed through to sendEvent.
     */
    fun trackNbaTileTap(
        reservation: Reservation,
        type: NBAType?,
        errorEvent: ErrorEvent?
    ) {
        val ti = "trip_" + tripDetailEventParamUseCase.tripStatusName(reservation)
        val eventValue = type?.let { tripDetailEventParamUseCase.nbaEventName(it) }
        // Mutable so the value keys can be added only when a name exists.
        val params = mutableMapOf(
            "z_support" to "trip_nba_tile_select",
            "ti" to ti,
            "dl" to "tile",
            "z_eventplace" to "trip_detailpage",
            "z_eventtype" to "nba_tile"
        )
        // With a null NBA type, both z_eventvalue and z_impression are left out entirely rather
        // than sent empty.
        if (eventValue != null) {
            params["z_eventvalue"] = eventValue
            params["z_impression"] = eventValue
        }
        val extraParamsMap = mapOf(
            "z_impr_promo" to "trip_details",
            "z_impr_status" to "S"
        )
        firebaseRepository.sendEvent(
            "trip_action",
            defaultParams + params + tripDetailEventParamUseCase.generateFeatureParam(reservation) + extraParamsMap,
            errorEvent
        )
    }

    /**
     * Fixed-value tap on the baggage-issues tile.
     */
    fun trackBaggageIssuesTap() {
        val params = mapOf(
            "z_support" to "trip_detailpage_baggage_issues",
            "ti" to "trip_current",
            "dl" to "tile",
            "z_eventplace" to "trip_details",
            "z_eventtype" to "action_tile",
            "z_eventvalue" to "baggage_issues"
        )
        val extraParamsMap =
            mapOf(
                "z_impression" to "bag_issue",
                "z_impr_status" to "S"
            )
        firebaseRepository.sendEvent("trip_action", defaultParams + params + extraParamsMap)
    }

    /**
     * Bundle tap. Each name has its whitespace replaced, and the names are then joined with ";",
     * so ["Light Bag", "Seat"] becomes "Light_Bag;Seat".
     */
    fun trackBundleAncillariesTap(bundleNames: List<String>) {
        val bundleNamesString = bundleNames.joinToString(";") { bundleName ->
            replaceWhitespaceWithUnderscore(bundleName)
        }
        val params = mapOf(
            "z_support" to "trip_flight_ancillaries_BUNDLE",
            "ti" to "trip_current",
            "dl" to "tile",
            "z_eventplace" to "trip_details",
            "z_eventtype" to "ancillary",
            "z_eventvalue" to bundleNamesString
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Add-to-calendar tap; the error event is forwarded so a failure can be reported with it.
     */
    fun trackAddToCalendar(errorEvent: ErrorEvent?) {
        val addToCalendarParams = mapOf(
            "z_support" to "trip_add_booking_calendar",
            "ti" to "trip_add_booking_calendar",
            "dl" to "button",
            "z_eventplace" to "booking_calendar",
            "z_eventtype" to "add_calendar",
            "z_eventvalue" to "add"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + addToCalendarParams, errorEvent)
    }

    /**
     * The option name is resolved once and used three times: in z_support, in the lookup of type
     * and value, and as the impression.
     */
    fun trackFlightOptionTap(reservation: Reservation, flightOptionType: TripDetailFlightOptionType) {
        val ti = "trip_" + tripDetailEventParamUseCase.tripStatusName(reservation)
        val eventName = tripDetailEventParamUseCase.flightOptionName(flightOptionType)
        val (type, eventValue) = tripDetailEventParamUseCase.flightOptionPair(eventName)
        val params = mapOf(
            "z_support" to "trip_$eventName",
            "ti" to ti,
            "dl" to "button",
            "z_eventplace" to "trip_detailpage",
            "z_eventtype" to type,
            "z_eventvalue" to eventValue
        )
        val extraParamsMap = mapOf(
            "z_impression" to eventName,
            "z_impr_promo" to "trip_details",
            "z_impr_status" to "S"
        )
        val tripParam = tripDetailEventParamUseCase.generateFeatureParam(reservation)
        firebaseRepository.sendEvent("trip_action", defaultParams + params + tripParam + extraParamsMap)
    }

    /**
     * Share tap. Whether it came from an icon or an image decides dl through the use case; the
     * caller supplies the event value.
     */
    fun trackShareBooking(isShareViaIcon: Boolean, eventValue: String) {
        val params = mapOf(
            "z_support" to "trip_detail_share_booking_social",
            "ti" to "trip_current",
            "dl" to tripDetailEventParamUseCase.iconOrImageType(isShareViaIcon),
            "z_eventplace" to "trip_details",
            "z_eventtype" to "share_booking_social",
            "z_eventvalue" to eventValue
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Menu action. The event type becomes both z_eventtype and the suffix of z_support, as in
     * "trip_detail_" followed by the type.
     */
    fun trackMenuAction(reservation: Reservation, menuType: TripDetailMenuActionType) {
        val ti = "trip_" + tripDetailEventParamUseCase.tripStatusName(reservation)
        val (eventType, eventValue) = tripDetailEventParamUseCase.menuActionEventPair(menuType)
        val params = mapOf(
            "z_support" to "trip_detail_$eventType",
            "ti" to ti,
            "dl" to "icon",
            "z_eventplace" to "trip_detailpage",
            "z_eventtype" to eventType,
            "z_eventvalue" to eventValue
        )
        val tripParam = tripDetailEventParamUseCase.generateFeatureParam(reservation)

        firebaseRepository.sendEvent("trip_action", defaultParams + params + tripParam)
    }

    /**
     * Tap on sending the trip summary by mail, with the reservation's feature parameters attached.
     */
    fun trackTripSummaryMail(reservation: Reservation) {
        val ti = "trip_" + tripDetailEventParamUseCase.tripStatusName(reservation)
        val params = mapOf(
            "z_support" to "trip_summary_mail",
            "ti" to ti,
            "dl" to "link",
            "z_eventplace" to "trip_detailpage",
            "z_eventtype" to "trip_summary",
            "z_eventvalue" to "send_via_mail"
        )
        val tripParam = tripDetailEventParamUseCase.generateFeatureParam(reservation)

        firebaseRepository.sendEvent("trip_action", defaultParams + params + tripParam)
    }

    /**
     * Share-booking card tap. It has the same keys as trackShareBooking, but dl is fixed to "card"
     * and the value to "share".
     */
    fun trackShareBookingCardTap() {
        val params = mapOf(
            "z_support" to "trip_detail_share_booking_social",
            "ti" to "trip_current",
            "dl" to "card",
            "z_eventplace" to "trip_details",
            "z_eventtype" to "share_booking_social",
            "z_eventvalue" to "share"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Action tap. Support name and value come as a Pair from the use case.
     */
    fun trackActionTap(reservation: Reservation, actionType: TripDetailActionType) {
        val ti = "trip_" + tripDetailEventParamUseCase.tripStatusName(reservation)
        val (supportName, eventValue) = tripDetailEventParamUseCase.actionEventPair(actionType)
        val params = mapOf(
            "z_support" to supportName,
            "ti" to ti,
            "dl" to "button",
            "z_eventplace" to "trip_detailpage",
            "z_eventtype" to "trip_details",
            "z_eventvalue" to eventValue
        )
        // TICKET taps get no impression keys; every other action adds the impression, promo and
        // "S" status.
        val extraParamsMap = mutableMapOf<String, String>()
        if (actionType != TripDetailActionType.TICKET) {
            extraParamsMap["z_impression"] = eventValue
            extraParamsMap["z_impr_promo"] = "trip_details"
            extraParamsMap["z_impr_status"] = "S"
        }
        val tripParam = tripDetailEventParamUseCase.generateFeatureParam(reservation)
        firebaseRepository.sendEvent("trip_action", defaultParams + params + tripParam + extraParamsMap)
    }

    /**
     * View more/less toggle. For example, tapping "view more" on an outbound flight sends
     * "trip_current_view_more" with "outbound_flight" and "view_all_flight_options".
     */
    fun trackViewMoreToggle(viewMoreClicked: Boolean, isOutbound: Boolean) {
        val params = mapOf(
            "z_support" to if (viewMoreClicked) "trip_current_view_more" else "trip_current_view_less",
            "ti" to "trip_current",
            "dl" to "button",
            "z_eventplace" to "trip_details",
            "z_eventtype" to if (isOutbound) "outbound_flight" else "inbound_flight",
            "z_eventvalue" to if (viewMoreClicked) "view_all_flight_options" else "view_less"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Sends one impression event for each non-empty bucket, in bucket order. If no bucket is
     * filled, nothing is sent.
     */
    fun trackConnectionImpressions(connectionItems: List<ConnectionItem>) {
        collectConnectionImpressions(connectionItems).forEach { (ref, values) ->
            sendImpressionEvent(ref, values)
        }
    }

    /**
     * Screen view for the add-to-calendar screen; it uses the same ti as the tap event in
     * trackAddToCalendar.
     */
    fun trackAddCalendarScreenView() {
        val params = mapOf(
            "z_support" to "trip_add_booking_calendar",
            "ti" to "trip_add_booking_calendar",
            "dl" to "screenview"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }

    /**
     * Screen view for in-flight services, with only the default keys and three fixed keys.
     */
    fun trackInflightServicesScreenView() {
        val params = mapOf(
            "z_support" to "trip_inflight_services",
            "ti" to "trip_inflight_services",
            "dl" to "screenview"
        )
        firebaseRepository.sendEvent("trip_action", defaultParams + params)
    }
}
