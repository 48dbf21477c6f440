package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

/**
 * Enum representing the type of a seat for Business/Premium/First cabins/etc
 * and Special Type for TOILET,PANTRY,BAR, etc ...
 */
enum class SeatType {
    KLM_BUSINESS_SEAT,
    KLM_ECONOMY_COMFORT,
    KLM_EXTRA_LEGROOM,
    KLM_ECONOMY,
    KLM_PREFERRED_SEAT,
    AF_ECONOMY,
    AF_DUO_SEAT,
    AF_SEAT_PLUS,
    AF_FRONT_OF_THE_CABIN,
    AF_PREMIUM_ECONOMY,
    AF_BUSINESS,
    AF_FIRST,
    DL_ECONOMY,
    DL_BUSINESS,
    DL_PREMIUM,
    DL_FIRST_CLASS,

    // SEAT SPECIAL TYPE
    TOILET,
    PANTRY,
    BAR,
    STAIRS,
    GALLEY,
    BULKHEAD,
    /**
     * Returned by fromSeatCode for a null or unknown code, so callers must treat it as having no
     * seat type.
     */
    NONE
}
