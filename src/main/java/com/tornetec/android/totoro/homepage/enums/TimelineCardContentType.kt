/*
 * Enumerates four content variants for a timeline card, starting with DEFAULT.
 */
package com.tornetec.android.totoro.homepage.enums

enum class TimelineCardContentType {
    DEFAULT,
    LOUNGE,
    RECOMMENDED_AIRPORT_ARRIVAL,
    BAGGAGE_DROP_OFF
}
