/*
 * Lists the variation keys used with getVariation in IOptimizelyRepository, which takes an entry
 * as variationType (CONTROL by default) and returns a String. Generic entries come first and can
 * serve any flag. The flag-specific entries after them carry longer keys.
 */
package com.garneren.mobile.android.common.util.optimizely

/**
 * Modifications to these enums can lead to an inconsistency with the keys of the feature flags
 */
enum class OptimizelyVariationType(val key: String) {
    /**
     * Generic variation keys that are not tied to one flag.
     */
    CONTROL("control"),
    ORIGINAL("original"),
    VARIATION_A("variation_a"),
    VARIATION_B("variation_b"),
    VARIANT_A("variant_a"),
    VARIANT_B("variant_b"),
    /**
     * The entry name and the key differ here: the key is just "off".
     */
    VARIATION_OFF("off"),
    /**
     * Flag-specific entries start here. Their name prefix hints at the flag, but only the key
     * string is compared against what getVariation returns.
     */
    LMPU_NOTIFY_ME_VARIATION_A("variation_a_button"),
    HP_INSPIRATIONAL_DEALS_CONDITIONS_SKIP_VARIANT_A("variation_a_skip"),
    HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_A("variant_a_smaller_height"),
    HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_B("variant_b_smaller_cards"),
    HP_INSPIRATIONAL_DEALS_DISPLAY_VARIANT_C("variant_c_button_redirect"),
    ANCILLARIES_IN_CI_FLOW_SEATS("variation_a_seats"),
    ANCILLARIES_IN_CI_FLOW_BAGS("variation_b_bags"),
    ANCILLARIES_IN_CI_FLOW_SUMMARY("variation_c_summary_page_only"),
    TRIPLIST_ADD_LOGIN_DISPLAY_VARIANT_B("variation_b_add_login_display"),
    VARIATION_A_DARK_BELOW("variation_a_dark_below"),
    VARIATION_B_LIGHT_BELOW("variation_b_light_below"),
    VARIATION_D_LIGHT_ABOVE("variation_d_light_above"),
    VARIATION_A_ORIGINAL("variation_a_original"),
    VARIATION_B_DECIMAL("variation_b_decimal"),
    /**
     * This key is the same as VARIATION_A_CONTROL below. Any lookup that goes through the entries
     * in order to find one by key returns this entry first.
     */
    PROACTIVE_LOGIN_FREQUENCY_VARIATION_A_CONTROL("variation_a_control"),
    PROACTIVE_LOGIN_FREQUENCY_VARIATION_B_2H("variation_b_2h"),
    PROACTIVE_LOGIN_FREQUENCY_VARIATION_C_EVERYTIME("variation_c_everytime"),
    FLIGHT_LIST_VARIATION_BANNER_REDUCED("variation_banner_reduced"),
    FLIGHT_LIST_VARIATION_SORTING_RELOCATED("variation_sorting_relocated"),
    FLIGHT_LIST_VARIATION_BANNER_AND_SORTING("variation_banner_and_sorting"),
    TIMELINE_VARIATION_B_DELAY("variation_b_delay_timeline"),
    /**
     * Duplicates the key of PROACTIVE_LOGIN_FREQUENCY_VARIATION_A_CONTROL. The two entries can be
     * told apart only by entry, never by key.
     */
    VARIATION_A_CONTROL("variation_a_control"),
    VARIATION_B_REDESIGN("variation_b_redesign"),
    VARIATION_A_YELLOW("variation_a_yellow"),
    VARIATION_B_HOLIDAYS("variation_b_holidays"),
    VARIATION_B_ONLY_INCL_BENEFITS("variation_b_only_incl_benefits"),
    BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_B("variation_b_white_button"),
    BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_C("variation_c_blue_button"),
    BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_D("variation_d_navy_button"),
    BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_E("variation_e_pax_cta"),
    BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_F("variation_f_simple_link"),
    TIMELINE_NBA_VARIATION_B_LIST("variation_b_list_details_upsell"),
    TIMELINE_NBA_VARIATION_C_QUICK_LIST("variation_c_list_quick_access"),
    TIMELINE_NBA_VARIATION_D_CARROUSEL("variation_d_carrousel"),
    VARIATION_B_CAROUSEL("variation_b_carousel"),
    VARIATION_C_LIST("variation_c_list"),
    VARIATION_B_INSPI("variation_b_inspi"),
    VARIATION_B_LINK("variation_b_link"),
    VARIATION_C_ICON("variation_c_icon"),
    /**
     * These three keys share the variation_b, variation_c and variation_d prefixes with other
     * entries. Compare full key strings, not prefixes.
     */
    HP_INSPIRATIONAL_SEARCH_CTA_VARIANT_B("variation_b_book_a_flight_button"),
    HP_INSPIRATIONAL_SEARCH_CTA_VARIANT_C("variation_c_search_box"),
    HP_INSPIRATIONAL_SEARCH_CTA_VARIANT_D("variation_d_origin_destination_selector"),
}
