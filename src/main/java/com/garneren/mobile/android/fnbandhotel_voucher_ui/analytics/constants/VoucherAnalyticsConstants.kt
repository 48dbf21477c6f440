/*
 * Holds the string constants that the voucher tracking methods put into their parameter maps.
 * Common has the map keys plus shared dl and application values, and each other nested object
 * gathers the values for one key or the tag names. Being const val, each value is copied into
 * calling code at compile time, so changing one requires recompiling its users.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.constants

/**
 * Constants used by the voucher tagging functions.
 */
object VoucherAnalyticsConstants {

    /**
     * Common values
     */
    object Common {
        // Data layer keys
        const val z_support = "z_support"
        /**
         * The key string is ti, without the z_ prefix the constant name suggests; dl below works
         * the same way.
         */
        const val z_ti = "ti"
        const val z_dl = "dl"
        const val z_application = "z_application"
        const val z_flow_name = "z_flow_name"
        /**
         * The key strings drop the s and underscore of the constant names: events_place becomes
         * z_eventplace, and likewise for type and value.
         */
        const val z_events_place = "z_eventplace"
        const val z_events_type = "z_eventtype"
        const val z_events_values = "z_eventvalue"
        const val z_impression = "z_impression"
        const val z_impr_status = "z_impr_status"
        const val z_impr_ref = "z_impr_ref"

        const val tabDataLayer = "tab"

        const val linkDataLayer = "link"

        const val buttonDataLayer = "button"

        const val impressionLayer = "impression"

        /**
         * This application value is kept in Common, while the trip and sscop application values
         * live in ApplicationValues. Its string matches flowNameCheckin, but the two are separate
         * constants.
         */
        const val checkinApplication = "checkin"

        const val screenViewDataLayer = "screenview"
    }

    object ApplicationValues {
        const val sscopApplication = "sscop"
        const val tripApplication = "trip"
    }

    object FlowNameValues {
        const val flowNameCheckin = "checkin"
        const val flowNameSscop = "sscop"
        const val flowNameTrip = "trip"
    }

    object TIValues {
        /**
         * checkin_confirmation is also the string of eventsPlaceCheckinConfirmation and
         * checkinConfirmationSupport. Each constant can be changed without touching the others.
         */
        const val checkinConfirmationTI = "checkin_confirmation"
        const val tripCurrentTI = "trip_current"
        const val sscopVoucherHotelTI = "sscop_voucher_hotel"
        const val sscopVoucherFoodAndDrinksTI = "sscop_voucher_food_drinks"
        const val sscopVoucherAccommodationTI = "sscop_voucher_accommodation"
        const val sscopVoucherOverviewTI = "sscop_voucher_overview"
    }

    object EventsPlaceValues {
        const val eventsPlaceTripDetailpage = "trip_detailpage"
        const val eventsPlaceCheckinConfirmation = "checkin_confirmation"
        const val eventsPlaceVoucher = "voucher"
    }

    object EventsTypeValues {
        /**
         * Same string, tab, as Common.tabDataLayer, but used here as an event type rather than a
         * dl value.
         */
        const val eventTypeTab = "tab"
        const val eventsTypeVoucher = "voucher"
        const val eventsTypeFlightOption = "flight_option"
        const val eventsTypeHotel = "hotel"
        const val eventsTypeFoodAndDrinks = "food_drinks"
        const val eventsTypeAccommodation = "accommodation"
    }

    object EventsValues {
        // Check-in confirmation page
        const val eventsValuesShowVouchers = "show_vouchers"

        // Trip detail page
        const val eventsValuesVouchers = "vouchers"

        // SSCOP event values
        const val sscopEventsValuesHotel = "hotel"
        const val sscopEventsValuesFoodAndDrinks = "food_drinks"
        const val sscopEventVoucherFoodAndDrinksEligibilities = "show_eligibility"

        const val sscopEventVoucherOverviewHotelSelect = "select_hotel"

        const val sscopEventVoucherAccommodationAccept = "accept"
        const val sscopEventVoucherAccommodationDecline = "decline"
        const val sscopEventVoucherAccommodationCompensationRights = "compensation_rights"

        /**
         * Impression status values: O is used for the check-in notification banners, and S for the
         * check-in and trip voucher impressions.
         */
        const val oStatus = "O"
        const val sStatus = "S"
    }

    object SupportValues {
        const val checkinConfirmationVoucherSupport = "checkin_confirmation_voucher"

        /**
         * Support value sent by trackSscopOverviewTab.
         */
        const val sscopVoucherOverviewWitchSupport = "sscop_voucher_overview_tab"
        const val sscopVoucherOverviewSelectSupport = "sscop_voucher_overview_select"

        /**
         * For the hotel, food-and-drinks and accommodation screens, the support string equals the
         * matching TIValues string.
         */
        const val sscopVoucherHotelSupport = "sscop_voucher_hotel"
        const val sscopVoucherFoodAndDrinksSupport = "sscop_voucher_food_drinks"
        const val sscopVoucherFoodAndDrinksEligibilitiesSupport = "sscop_voucher_food_drinks_eligibility"

        const val sscopVoucherAccommodationSupport = "sscop_voucher_accommodation"
        const val sscopVoucherAccommodationContinueSupport = "sscop_voucher_accommodation_continue"
        const val sscopVoucherAccommodationDeclineSupport = "sscop_voucher_accommodation_decline"
        const val sscopVoucherAccommodationCompensationRightsSupport = "sscop_voucher_accommodation_compensation_rights"
        const val sscopVoucherAccommodationAcceptSupport = "sscop_voucher_accommodation_accept"
        const val tripFlightVouchersSupport = "trip_flight_vouchers"

        /**
         * Used by the banner impression event, whereas checkinConfirmationVoucherSupport above is
         * used by the voucher button event on the same page.
         */
        const val checkinConfirmationSupport = "checkin_confirmation"
    }

    object ImpressionValues {
        const val impressionVoucher = "voucher"
        const val impressionValuesVouchers = "vouchers"
    }

    object ImpressionRefValues {
        const val impressionRefValuesBookingOverview = "booking_overview"
    }

    object TagNameValues {
        /**
         * Tag names passed as the first argument of sendEvent; every sscop event shares one tag.
         */
        const val tagNameCheckinAction = "checkin_action"
        const val tagNameTripActionPageEvent = "trip_action"
        const val tagNameSscopActionPageEvent = "sscop_action"
    }
}
