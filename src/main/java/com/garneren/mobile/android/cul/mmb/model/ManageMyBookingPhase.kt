/*
 * Four ordered phases, each paired with its one-based step number.
 */
package com.garneren.mobile.android.cul.mmb.model

enum class ManageMyBookingPhase(val value: Int) {
    FIRST_PHASE(1),
    SECOND_PHASE(2),
    THIRD_PHASE(3),
    FOURTH_PHASE(4)
}
