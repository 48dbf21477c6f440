/*
 * Models the items that make up a connection in the trip detail, as one sealed hierarchy. Every
 * subtype passes two strings to the base class, a prefix and a key, which callers read through the
 * public prefix and key properties. Most subtypes are data classes, so they compare by value.
 * AirportMaps writes its own equals, hashCode and toString to get the same behaviour, because it
 * sets its list after construction.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiErrorDescriptionRjfSection
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.tornetec.android.totoro.partners.model.PartnerItem

/**
 * The base class stores prefix and key as given; each subtype fixes them in its supertype call,
 * and only Timeline and Alert derive them from their own fields.
 */
@Stable
sealed class ConnectionItem(val prefix: String, val key: String) {
    /**
     * A data object, so there is a single shared instance with no fields.
     */
    @Stable
    data object UpgradeInAdvance : ConnectionItem("UPGRADE_IN_ADVANCE_", "UPGRADE_IN_ADVANCE")

    /**
     * This is a plain class without equals, so two instances are never equal even though they hold
     * identical data.
     */
    @Stable
    class LmpuNotification : ConnectionItem("LMPU_NOTIFICATION_", "LMPU_NOTIFICATION")

    /**
     * The bundle card is nullable, so the options can be ancillaries alone.
     */
    @Stable
    data class ExtraOptions(val ancillaries: List<TimelineItem.Ancillaries>, val bundleItem: TimelineItem.BundleCard?) :
        ConnectionItem("CONNECTION_EXTRA_OPTIONS_", "EXTRA_OPTIONS")

    @Stable
    data class EmailSummary(val email: String?) :
        ConnectionItem("CONNECTION_EMAIL_SUMMARY_", "EMAIL_SUMMARY")

    @Stable
    data class FlightHistory(val replacedCount: Int) :
        ConnectionItem("FLIGHT_HISTORY_", "FLIGHT_HISTORY")

    @Stable
    data class PreviousFlight(val segmentIds: List<Int>) :
        ConnectionItem("PREVIOUS_FLIGHT_", "PREVIOUS_FLIGHT")

    /**
     * The key includes the index, so several timeline sections get distinct keys while sharing one
     * prefix: index 2 gives "CONNECTION_TIMELINE_2".
     */
    @Stable
    data class Timeline(val timeline: TimelineSectionItem, val index: Int) :
        ConnectionItem("CONNECTION_TIMELINE_", "CONNECTION_TIMELINE_$index")

    @Stable
    data class TimelineTitle(val duration: Long?) :
        ConnectionItem("CONNECTION_TIMELINE_TITLE_", "CONNECTION_TITLE")

    /**
     * Groups Alert items under one connectionId; the key is fixed, so it does not vary with the
     * alerts it holds.
     */
    @Stable
    data class ExtraAlerts(val connectionId: Int, val extraAlerts: List<Alert>) :
        ConnectionItem("EXTRA_ALERTS_", "EXTRA_ALERT")

    /**
     * The prefix uses the type name, so SEAT gives "ALERT_SEAT_". Null values are written as
     * "null" in the key, so SEAT with no flight number and no last name gives "SEAT_null_null".
     * Two alerts with the same type, flight number and last name therefore share a key.
     */
    @Stable
    data class Alert(
        val type: AlertType,
        val segmentId: Int? = null,
        val title: String? = null,
        val text: String? = null,
        val cta: String? = null,
        val bookingCode: String? = null,
        val flightNumber: String? = null,
        val airlineCode: String? = null,
        val lastName: String? = null,
        val linkHref: String? = null,
        val confirmRebookingLink: String? = null,
        val linkRequestType: String? = null,
        val isLoading: Boolean = false,
        val severity: Severity = Severity.Warning,
        val rjfSections: List<CheckinApiErrorDescriptionRjfSection> = emptyList(),
        val name: String? = null,
    ) : ConnectionItem("ALERT_${type.name}_", "${type}_${flightNumber}_$lastName") {

        enum class AlertType() {
            TTT,
            FREE_ON_HOLD,
            FREE_ON_HOLD_EXPIRED,
            SSCOP,
            SSREACC,
            JIR,
            DELIVERY_OPTIONS,
            DOWNGRADE,
            SEGMENT_CANCELED,
            NON_DISRUPTION,
            WAITING_LIST,
            VOUCHER,
            SEAT,
            BAG_RECOVERY,
            LST,
            CHECKIN_NOT_ELIGIBLE,
            TICKET_CONDITION,
        }
    }

    /**
     * The key is always "NBA" whatever the nbaType. bookingCode defaults to an empty string rather
     * than null, and design defaults to BLUE_THEME.
     */
    @Stable
    data class Nba(
        val nbaType: NBAType,
        val nbaTitle: String? = null,
        val nbaText: String? = null,
        val nbaFeedbackIdentifier: NbaFeedbackIdentifier? = null,
        val bookingCode: String = "",
        val connectionId: Int? = null,
        val segmentId: Int? = null,
        val nbaHref: String? = null,
        val tripIcon: String? = null,
        val tripImage: String? = null,
        val tripRichImage: String? = null,
        val design: NBADesign = NBADesign.BLUE_THEME,
        val variant: String? = null,
    ) : ConnectionItem("NBA_", "NBA") {
        @Stable
        enum class NBADesign {
            BLUE_THEME,
            WHITE_BLACK_THEME,
        }
    }

    @Stable
    data class ConnectionRecap(
        val bookingCode: String,
        val departureDate: String?,
        val departureStationCityCode: String?,
        val tripTypeResourceId: Int?,
        val actions: List<Action>,
        val isLoading: Boolean,
    ) : ConnectionItem("RECAP_", "CONNECTION_RECAP") {

        /**
         * Each action carries its own connectionId, and its loading flag defaults to false,
         * separate from the recap's isLoading.
         */
        data class Action(
            val type: ActionType,
            val titleId: Int,
            val iconId: Int,
            val automationPrefix: String,
            val connectionId: Int,
            val loading: Boolean = false,
            val notification: String? = null,
        ) {
            enum class ActionType {
                VOUCHER,
                FOLLOW_MY_BAG,
                BOARDING_PASS,
                TRAIN_TICKETS,
                CHECKIN,
                PAX_DETAIL,
                UMNR_HANDLING_FORM,
                CONFIRMATION,
                CLEARANCE_CHECKLIST,
                GO_SHOW,
                CANCEL_CHECKIN,
                JOR,
            }
        }
        enum class TripType {
            ONE_WAY,
            ROUND_TRIP,
            MULTICITY,
        }
    }

    /**
     * Both prices are nullable strings, so either one can be absent; they are held as text rather
     * than numbers.
     */
    @Stable
    data class LastMinutePaidUpgrade(
        val segmentIds: List<Int>,
        val monetaryPrice: String?,
        val milesPrice: String?,
        val notificationOfAvailableProducts: String?,
    ) : ConnectionItem("LMPU_", "LMPU")

    @Stable
    data class AncillariesList(val ancillaries: List<Ancillary>) :
        ConnectionItem("ANCILLARY_", "ANCILLARY") {
        /**
         * segmentId is nullable, and both upgrade flags default to false.
         */
        @Stable
        data class Ancillary(
            val segmentId: Int?,
            val productClass: ProductClass? = null,
            val lmpu: Boolean = false,
            val upgradeInAdvance: Boolean = false,
        )
    }

    @Stable
    data class ReservationActions(val actions: List<Action>) :
        ConnectionItem("CONNECTION_RES_ACTIONS_", "RES_ACTIONS") {
        enum class Action {
            REFUND,
            TICKET_DETAIL,
            BAGGAGE_ISSUES,
            REQUEST_INVOICE,
        }
    }

    @Stable
    data class EnrichTrip(val afPlayEnabled: Boolean, val afPlayInstalled: Boolean, val partnerListItem: List<PartnerItem>) :
        ConnectionItem("CONNECTION_ENRICH_TRIP_", "ENRICH_TRIP")

    @Stable
    data class ShareToSocialMedia(val destinationIataCode: String) :
        ConnectionItem("CONNECTION_SHARE_TO_SOCIAL_MEDIA_", "SHARE_TO_SOCIAL_MEDIA")

    /**
     * Neither the prefix nor the key is used here; both are empty. The protected constructor keeps
     * callers from creating one without its airports.
     */
    @Stable
    class AirportMaps protected constructor() : ConnectionItem("", "") {
        /**
         * lateinit with a private setter; the public constructor always assigns it, so it is only
         * unset inside the protected constructor path before assignment.
         */
        lateinit var supportedAirports: List<SupportedAirport>
            private set

        /**
         * Delegates to the protected no-argument constructor, then assigns the list, which is the
         * only way outside code can build one.
         */
        constructor(supportedAirports: List<SupportedAirport>) : this() { this.supportedAirports = supportedAirports }

        /**
         * Equality depends only on the airport list, so two instances holding equal lists are
         * equal. This matches how the data-class siblings compare.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AirportMaps) return false
            return supportedAirports == other.supportedAirports
        }

        /**
         * Uses the same field as equals, so equal instances always hash alike.
         */
        override fun hashCode(): Int = supportedAirports.hashCode()

        /**
         * Uses the same format a data class would print.
         */
        override fun toString(): String = "AirportMaps(supportedAirports=$supportedAirports)"
    }
}
