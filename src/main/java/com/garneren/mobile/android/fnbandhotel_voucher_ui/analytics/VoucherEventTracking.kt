/*
 * Turns voucher-related user actions, screen views and impressions in the check-in, trip and sscop
 * flows into flat string-to-string parameter maps. Each map is handed, with a tag name, to the
 * injected IFirebaseRepository. Every track method builds a base map of support, ti, dl,
 * application and flow-name entries. It adds event place, type and value entries when it records
 * an action, optionally merges in an impression map with the map plus operator, and makes exactly
 * one sendEvent call. The methods share no state apart from the repository, so they can be called
 * in any order and any number of times.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.ApplicationValues.sscopApplication
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.ApplicationValues.tripApplication
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.buttonDataLayer
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.checkinApplication
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.impressionLayer
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.linkDataLayer
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.screenViewDataLayer
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.tabDataLayer
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_application
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_dl
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_events_place
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_events_type
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_events_values
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_flow_name
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_impr_ref
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_impr_status
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_impression
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_support
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.Common.z_ti
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsPlaceValues.eventsPlaceCheckinConfirmation
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsPlaceValues.eventsPlaceTripDetailpage
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsPlaceValues.eventsPlaceVoucher
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsTypeValues.eventTypeTab
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsTypeValues.eventsTypeAccommodation
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsTypeValues.eventsTypeFlightOption
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsTypeValues.eventsTypeFoodAndDrinks
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsTypeValues.eventsTypeHotel
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsTypeValues.eventsTypeVoucher
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.eventsValuesShowVouchers
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.eventsValuesVouchers
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.oStatus
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.sStatus
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.sscopEventVoucherAccommodationAccept
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.sscopEventVoucherAccommodationCompensationRights
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.sscopEventVoucherAccommodationDecline
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.sscopEventVoucherFoodAndDrinksEligibilities
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.sscopEventVoucherOverviewHotelSelect
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.sscopEventsValuesFoodAndDrinks
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.EventsValues.sscopEventsValuesHotel
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.FlowNameValues.flowNameCheckin
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.FlowNameValues.flowNameSscop
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.FlowNameValues.flowNameTrip
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.ImpressionRefValues.impressionRefValuesBookingOverview
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.ImpressionValues.impressionValuesVouchers
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.ImpressionValues.impressionVoucher
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.checkinConfirmationSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.checkinConfirmationVoucherSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherAccommodationAcceptSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherAccommodationCompensationRightsSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherAccommodationContinueSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherAccommodationDeclineSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherAccommodationSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherFoodAndDrinksEligibilitiesSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherFoodAndDrinksSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherHotelSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherOverviewSelectSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.sscopVoucherOverviewWitchSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.SupportValues.tripFlightVouchersSupport
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.TIValues.checkinConfirmationTI
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.TIValues.sscopVoucherAccommodationTI
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.TIValues.sscopVoucherFoodAndDrinksTI
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.TIValues.sscopVoucherHotelTI
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.TIValues.sscopVoucherOverviewTI
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.TIValues.tripCurrentTI
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.TagNameValues.tagNameCheckinAction
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.TagNameValues.tagNameSscopActionPageEvent
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants.VoucherAnalyticsConstants.TagNameValues.tagNameTripActionPageEvent
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.VoucherTab

/**
 * Needs only the repository. Every parameter value comes from VoucherAnalyticsConstants or from a
 * method argument, so two calls with the same input produce equal maps.
 */
class VoucherEventTracking(private val firebaseRepository: IFirebaseRepository) {

    /**
     * Records the voucher button on the check-in confirmation page, together with a voucher
     * impression whose status is sStatus.
     */
    fun trackCheckinConfirmation() {
        // Eight base entries; here the application and flow-name entries both resolve to the
        // string checkin.
        val logBasicAction = mapOf(
            z_support to checkinConfirmationVoucherSupport,
            z_ti to checkinConfirmationTI,
            z_dl to buttonDataLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameCheckin,
            z_events_place to eventsPlaceCheckinConfirmation,
            z_events_type to eventsTypeVoucher,
            z_events_values to eventsValuesShowVouchers
        )

        // Impression with status S and no impression reference, unlike the trip event below.
        val logImpression = mapOf(
            z_impression to impressionVoucher,
            z_impr_status to sStatus
        )

        // Map plus keeps every entry of both maps and lets the right-hand map win on a duplicate
        // key. The keys here are disjoint, so the sent map has 8 + 2 = 10 entries.
        firebaseRepository.sendEvent(tagNameCheckinAction, logBasicAction + logImpression)
    }


    /**
     * Records the vouchers button in the flight-option area of the trip detail page, with an
     * impression that also carries the booking_overview reference.
     */
    fun trackTripFlightVouchers() {
        // Same eight keys as the check-in event, but the application and flow-name entries are
        // both trip.
        val logBasicAction = mapOf(
            z_support to tripFlightVouchersSupport,
            z_ti to tripCurrentTI,
            z_dl to buttonDataLayer,
            z_application to tripApplication,
            z_flow_name to flowNameTrip,
            z_events_place to eventsPlaceTripDetailpage,
            z_events_type to eventsTypeFlightOption,
            z_events_values to eventsValuesVouchers
        )

        // Filled step by step rather than with mapOf; plus copies the entries into a new map
        // either way. It holds three impression entries, so the sent map has 8 + 3 = 11 entries.
        val logImpression = mutableMapOf<String, String>()
        logImpression[z_impression] = impressionValuesVouchers
        logImpression[z_impr_status] = sStatus
        logImpression[z_impr_ref] = impressionRefValuesBookingOverview

        firebaseRepository.sendEvent(tagNameTripActionPageEvent, logBasicAction + logImpression)
    }

    /**
     * Screen view of the sscop accommodation voucher page: only the five base entries, with dl set
     * to screenview and no event place, type or value. Its application value is sscopApplication,
     * whereas the sscop action methods in this class send checkinApplication.
     */
    fun trackSscopAccommodationScreenView() {
        val logBasicAction = mapOf(
            z_support to sscopVoucherAccommodationSupport,
            z_ti to sscopVoucherAccommodationTI,
            z_dl to screenViewDataLayer,
            z_application to sscopApplication,
            z_flow_name to flowNameSscop,
        )

        // Uses the same sscop_action tag as the sscop button events; only the map entries tell
        // them apart.
        firebaseRepository.sendEvent(tagNameSscopActionPageEvent, logBasicAction)
    }

    /**
     * Accept button on the accommodation voucher page. It differs from the decline, continue and
     * compensation-rights events only in its support and event-value entries.
     */
    fun trackSscopAccommodationAccept() {
        val logBasicAction = mapOf(
            z_support to sscopVoucherAccommodationAcceptSupport,
            z_ti to sscopVoucherAccommodationTI,
            z_dl to buttonDataLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameSscop,
            z_events_place to eventsPlaceVoucher,
            z_events_type to eventsTypeAccommodation,
            z_events_values to sscopEventVoucherAccommodationAccept,
        )

        firebaseRepository.sendEvent(tagNameSscopActionPageEvent, logBasicAction)
    }

    /**
     * Decline button; same shape as the accept event, with the decline support and event values.
     */
    fun trackSscopAccommodationDecline() {
        val logBasicAction = mapOf(
            z_support to sscopVoucherAccommodationDeclineSupport,
            z_ti to sscopVoucherAccommodationTI,
            z_dl to buttonDataLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameSscop,
            z_events_place to eventsPlaceVoucher,
            z_events_type to eventsTypeAccommodation,
            z_events_values to sscopEventVoucherAccommodationDecline,
        )

        firebaseRepository.sendEvent(tagNameSscopActionPageEvent, logBasicAction)
    }

    /**
     * Continue button. The event value is taken from the caller and passed through unchanged,
     * while every other entry is fixed like the other accommodation buttons.
     */
    fun trackSscopAccommodationContinue(eventValue: String) {
        val logBasicAction = mapOf(
            z_support to sscopVoucherAccommodationContinueSupport,
            z_ti to sscopVoucherAccommodationTI,
            z_dl to buttonDataLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameSscop,
            z_events_place to eventsPlaceVoucher,
            z_events_type to eventsTypeAccommodation,
            z_events_values to eventValue,
        )

        firebaseRepository.sendEvent(tagNameSscopActionPageEvent, logBasicAction)
    }

    /**
     * Compensation-rights button. It shares ti, place and type with the accept, decline and
     * continue events.
     */
    fun trackSscopAccommodationCompensationRights() {
        val logBasicAction = mapOf(
            z_support to sscopVoucherAccommodationCompensationRightsSupport,
            z_ti to sscopVoucherAccommodationTI,
            z_dl to buttonDataLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameSscop,
            z_events_place to eventsPlaceVoucher,
            z_events_type to eventsTypeAccommodation,
            z_events_values to sscopEventVoucherAccommodationCompensationRights,
        )

        firebaseRepository.sendEvent(tagNameSscopActionPageEvent, logBasicAction)
    }

    /**
     * Screen view for the food-and-drinks or hotel voucher tab. The tab picks both the support and
     * ti values, and the rest is the fixed sscop screen-view set with checkinApplication.
     */
    fun trackSscopVoucherTabScreenView(voucherTab: VoucherTab) {
        // The when is an expression with no else branch, so it must cover every VoucherTab entry;
        // adding a tab makes this stop compiling until a branch is added. For example, HOTEL
        // yields support and ti both equal to sscop_voucher_hotel.
        val (support, ti) = when (voucherTab) {
            VoucherTab.FNB -> sscopVoucherFoodAndDrinksSupport to sscopVoucherFoodAndDrinksTI
            VoucherTab.HOTEL -> sscopVoucherHotelSupport to sscopVoucherHotelTI
        }

        // Same five keys as trackSscopAccommodationScreenView, but the application entry is
        // checkinApplication.
        val logBasicAction = mapOf(
            z_support to support,
            z_ti to ti,
            z_dl to screenViewDataLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameSscop,
        )

        firebaseRepository.sendEvent(tagNameSscopActionPageEvent, logBasicAction)
    }

    /**
     * Link event (dl is link) that shows the food-and-drinks eligibility. Its ti is the
     * food-and-drinks screen's value.
     */
    fun trackSscopFoodDrinksEligibility() {
        val logBasicAction = mapOf(
            z_support to sscopVoucherFoodAndDrinksEligibilitiesSupport,
            z_ti to sscopVoucherFoodAndDrinksTI,
            z_dl to linkDataLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameSscop,
            z_events_place to eventsPlaceVoucher,
            z_events_type to eventsTypeFoodAndDrinks,
            z_events_values to sscopEventVoucherFoodAndDrinksEligibilities,
        )

        firebaseRepository.sendEvent(tagNameSscopActionPageEvent, logBasicAction)
    }

    /**
     * Hotel select button on the voucher overview page. Its ti is the overview value, not the
     * hotel screen's.
     */
    fun trackSscopOverviewHotelSelect() {
        val logBasicAction = mapOf(
            z_support to sscopVoucherOverviewSelectSupport,
            z_ti to sscopVoucherOverviewTI,
            z_dl to buttonDataLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameSscop,
            z_events_place to eventsPlaceVoucher,
            z_events_type to eventsTypeHotel,
            z_events_values to sscopEventVoucherOverviewHotelSelect,
        )

        firebaseRepository.sendEvent(tagNameSscopActionPageEvent, logBasicAction)
    }

    /**
     * Tab switch on the voucher overview, with both dl and event type set to tab; the event value
     * names the selected tab.
     */
    fun trackSscopOverviewTab(selectedTab: VoucherTab) {
        // HOTEL gives the event value hotel, and any other tab, currently only FNB, gives
        // food_drinks. Unlike the when above, a new VoucherTab entry would therefore be reported
        // as food_drinks without a compile error.
        val logBasicAction = mapOf(
            z_support to sscopVoucherOverviewWitchSupport,
            z_ti to sscopVoucherOverviewTI,
            z_dl to tabDataLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameSscop,
            z_events_place to eventsPlaceVoucher,
            z_events_type to eventTypeTab,
            z_events_values to if (selectedTab == VoucherTab.HOTEL) sscopEventsValuesHotel else sscopEventsValuesFoodAndDrinks,
        )

        firebaseRepository.sendEvent(tagNameSscopActionPageEvent, logBasicAction)
    }

    /**
     * Records which notification banners were shown on the check-in confirmation page. The banner
     * strings are joined with semicolons, so ["a", "b"] becomes "a;b", and a semicolon inside one
     * string cannot be told apart from the separator.
     */
    fun trackCheckinNotifBannerImpression(notifBannerListImpression: List<String>) {
        // dl is impressionLayer here, and there are no event place, type or value entries.
        val logBasicAction = mapOf(
            z_support to checkinConfirmationSupport,
            z_ti to checkinConfirmationTI,
            z_dl to impressionLayer,
            z_application to checkinApplication,
            z_flow_name to flowNameCheckin,
        )

        // Impression entries are added only for a non-empty list, with status oStatus rather than
        // the sStatus used by the other impressions.
        val logImpression = if (notifBannerListImpression.isNotEmpty()) {
            mapOf(
                z_impr_status to oStatus,
                z_impression to notifBannerListImpression.joinToString(";"),
            )
        } else {
            // With an empty list the event is still sent, carrying just the five base entries. The
            // empty map's types are inferred from the other branch.
            mapOf()
        }

        // Same checkin_action tag as trackCheckinConfirmation. The two events differ in support,
        // dl and impression status, and this one has no event entries.
        firebaseRepository.sendEvent(tagNameCheckinAction, logBasicAction + logImpression)
    }
}
