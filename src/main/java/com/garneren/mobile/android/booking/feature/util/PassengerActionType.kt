/*
 * Names three passenger edits: add, remove, date-of-birth change.
 */
package com.garneren.mobile.android.booking.feature.util

enum class PassengerActionType {
    ADD,
    REMOVE,
    DATE_OF_BIRTH
}
