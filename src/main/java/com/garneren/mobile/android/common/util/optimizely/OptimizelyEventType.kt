/*
 * Lists the events the app can track. trackEvent in both repository interfaces takes an entry, and
 * the entry's key holds the event key string. An entry can be renamed freely, but editing its key
 * string changes which event is reported.
 */
package com.garneren.mobile.android.common.util.optimizely

enum class OptimizelyEventType(val key: String) {
    ANCILLARY_CLICK_CONVERSION("ancillary_click_summary"),
    ANCILLARY_PROCEED_TO_PAYMENT("std_anc_proceed_to_payment"),
    /**
     * Entry names don't always match their keys. This one sends sales_flp_click, so search by key
     * when you match events to code.
     */
    EBT_FLIGHT_LIST_DETAILS_BUTTON_CONVERSION("sales_flp_click"),
    SEATMAP_SEAT_SELECTION("std_seatmap_seat_selection"),
    LMPU_NOTIFY_ME_CLICK("lmpu_notify_me_click"),
    MY_TRIP_CLICK("std_mytrip_click"),
    EBT_BOOK_A_FLIGHT_CLICK("std_book_a_flight_click"),
    DEALS_BOOK_NOW_CLICK("deals_destination_card_book_click"),
    HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION("std_hp_inspirational_click"),
    CABIN_UPSELL_CABIN_SELECTION("std_cabinupsell_cabin_selection"),
    ANCILLARY_SELECTION("std_ancillary_selection"),
    PROACTIVE_LOGIN_MODAL("std_proactive_modal"),
    TRIPLIST_ADD_LOGIN_DISPLAY_LOGIN_OR_ENROLLMENT_CLICK("std_login_or_enrollment_click"),
    /**
     * Not the same as LOGIN_STATUS in OptimizelyAudienceType. That entry has a different key and
     * belongs to an unrelated enum.
     */
    LOGIN_STATUS("std_login_status"),
    ENROLLMENT_SUCCESS("std_enrollment"),
    TRIPLIST_ADD_LOGIN_DISPLAY_CLICK("triplist_click"),
    /**
     * Several keys start with temp_ while entry names vary, and some entries keep a TEMP_ prefix
     * while others drop it. Only the key string sets the event that is reported.
     */
    TOGGLE_ACTION("temp_toggle_action"),
    BOOKING_SUMMARY_CONTINUE("temp_booking_summary_continue"),
    SEATMAP_IMPRESSION("temp_seatmap_impression"),
    SEATMAP_OVERVIEW_CLICK("temp_seatmap_overview_click"),
    TAB_BAR_CLICK("std_tab_bar_click"),
    SALES_FARE_TYPE_SELECTION("sales_fare_choice"),
    HP_TIMELINE_NBA_CLICK_CONVERSION("std_homepage_timeline_click"),
    BAGGAGE_SELECTION("std_baggage_selection"),
    TEMP_BUY_NOW_HOLIDAY_OFFER_CLICK("temp_buy_now_holiday_offer_click"),
    BOOKING_SEARCH_LOGIN_CLICK("temp_login_click_searchbox"),
    TEMP_TRIP_UPSELL("temp_trip_upsell"),
    TEMP_CHECKBOX_INTERACTION("temp_checkbox_interaction"),
    TEMP_STANDARD_PLUS_SELECTION("temp_standard_plus_selection"),
    TEMP_INSPI_CLICK_DEALS("temp_inspi_click_deals"),
    FLIGHT_SEARCH_CTA_CLICK("temp_click_search_flight_hp_cta_app"),
    TEMP_FLIGHT_DETAILS_INSPIRATION_CLICK("temp_fd_inspiration_click")
}
