/*
 * Lists the feature flags the app can query. isEnabled and getVariation in IOptimizelyRepository,
 * and trackFlagVariation in IOptimizelyEventRepository, take these entries, and each entry's key
 * holds the flag's string key. Renaming an entry is free, but editing a key points the app at a
 * different flag.
 */
package com.garneren.mobile.android.common.util.optimizely

enum class OptimizelyFlag(val key: String) {
    /**
     * The entry name starts with EBT_ while the key starts with sales_flp, so look flags up by
     * key, not by entry name.
     */
    EBT_FLIGHT_LIST_BANNER_SIZE_AND_SORTING("sales_flp_banner_size_and_sorting"),
    SALES_BRANDED_FARES_XP_FOR_LOGGED_IN("sales_branded_fares_xp_for_logged_in"),
    SALES_BRANDED_FARES_STANDARD_FIRST("sales_branded_fares_standard_first"),
    SALES_INSPIRATIONAL_CONTENT_FLIGHT_DETAILS("sales_inspirational_content_on_flight_details"),
    LMPU_NOTIFY_ME("lmpu_notify_me"),
    HP_INSPIRATIONAL_DEALS_CONDITIONS_SKIP("inspirationalhp_deals_conditions_skip"),
    HP_INSPIRATIONAL_DEALS_DISPLAY("inspirationalhp_deals_display"),
    ANCILLARIES_IN_CI_FLOW("seats_bags_as_a_step_ici"),
    /**
     * These three keys end in _2, and FLIGHT_EXPECTED_TO_BE_FULL_MY_TRIP and
     * FLIGHT_EXPECTED_TO_BE_FULL_CI below use other keys. So these are five separate flags, each
     * switched on its own.
     */
    TRIP_FLIGHT_EXPECTED_TO_BE_FULL("trip_flight_expected_to_be_full_2"),
    EBT_FLIGHT_EXPECTED_TO_BE_FULL("ebt_flight_expected_to_be_full_2"),
    CI_FLIGHT_EXPECTED_TO_BE_FULL("ci_flight_expected_to_be_full_2"),
    TRIPLIST_ADD_LOGIN_DISPLAY("triplist_add_login_display"),
    HP_INSPIRATIONAL_DESTINATIONS_DISPLAY("inspirationalhp_destinations_display"),
    INSPIRATIONAL_UPSELL_ON_SUMMARY_SCREEN("inspirational_upsell_summary_screen"),
    /**
     * The mini seatmap is split into three flags with distinct keys, one each for EBT, TRIP and
     * CI, so each one is on or off independently.
     */
    MINI_SEATMAP_EBT("ebt_mini_seatmap"),
    MINI_SEATMAP_TRIP("trip_mini_seatmap"),
    MINI_SEATMAP_CI("ci_mini_seatmap"),
    ANCILLARY_PRICE_FORMAT("compare_ancillary_price_format"),
    PROACTIVE_LOGIN_ENROLLMENT_MESSAGE_FREQUENCY("proactive_login_enrollment_message_frequency"),
    TIMELINE_DEFAULT_TIMING("growth_timeline_default_timing"),
    BAGS_ANCILLARY_PAGE_REDESIGN("bags_ancillary_page_redesign"),
    FLIGHT_EXPECTED_TO_BE_FULL_MY_TRIP("flight_expected_full_mytrip"),
    FLIGHT_EXPECTED_TO_BE_FULL_CI("flight_expected_full_ci"),
    BUYNOW_HOLIDAY_OFFER("buynow_holiday_offer"),
    SALES_BRANDED_FARES_DISPLAY_WHATS_INCLUDED("sales_branded_fares_display_whats_included"),
    BOOKING_SEARCH_LOGIN_SCREEN("growth_ebt_searchbox_screen_login"),
    TIMELINE_NBA_CARDS_DISPLAY("growth_timeline_nba_cards_display"),
    TRIP_DETAILS_MOVING_EXTRA_OPTIONS_OUT_OF_TIMELINE("trip_moving_extra_options_out_of_timeline"),
    SALES_CHECKBOX_INSTEAD_OF_STANDARD_PLUS("sales_checkbox_instead_of_standard_plus"),
    DEALS_DETAILS_INSPIRATIONAL_CONTENT("growth_deals_details_inspirational_content"),
    SALES_FLP_SEATMAP("sales_flp_seatmap"),
    HP_INSPIRATIONAL_SEARCH_CTA("growth_inspi_hp_search_cta"),
}
