/*
 * Lists the flight list card controls, each holding a fixed lowercase snake_case label set by its
 * constructor and read through getLabel; the constant name differs from the label, so code needing
 * the string must call getLabel, not name().
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FlightListCardButtonType {
    OPTIMIZELY_EVENT_PLACE_DETAILS_BUTTON("details_button"),
    OPTIMIZELY_EVENT_PLACE_PRICE_BUTTON("price_button"),
    OPTIMIZELY_EVENT_PLACE_CO2_INFO("co2_info"),
    OPTIMIZELY_EVENT_PLACE_SORT_BUTTON("sort_button"),
    OPTIMIZELY_EVENT_PLACE_FLIGHT_CARD("flight_card"),
    OPTIMIZELY_EVENT_PLACE_FLIGHT_CARD_DROP_DOWN("flight_card_drop_down"),
    OPTIMIZELY_EVENT_PLACE_OPEN_SEATMAP("open_seatmap");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String label;

    FlightListCardButtonType(String buttonName) {
        this.label = buttonName;
    }

    @NotNull
    public final String getLabel() {
        return this.label;
    }
}
