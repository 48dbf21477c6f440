/*
 * Lists element kinds, looked up by constant name, not a code.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

enum class ElementType {
    BAR,
    BULKHEAD,
    GALLEY,
    PANTRY,
    NOSEAT,
    SEAT,
    STAIRS,
    STORAGE_SPACE,
    TOILET
}
