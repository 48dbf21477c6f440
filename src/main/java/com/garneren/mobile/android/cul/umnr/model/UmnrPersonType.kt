package com.garneren.mobile.android.cul.umnr.model

/**
 * Role of an UMNR person for a given segment.
 */
enum class UmnrPersonType {
    /**
     * routeKey uses the ordinal, so reordering or inserting constants changes existing keys.
     */
    DROPOFF,

    PICKUP
}
