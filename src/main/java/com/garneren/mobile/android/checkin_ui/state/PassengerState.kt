/*
 * Lists the checkin stages a single passenger can be in.
 */
package com.garneren.mobile.android.checkin_ui.state

enum class PassengerState {
    INIT,
    FOR_CHECKIN,
    NOT_CHECKIN,
    CHECKEDIN,
    FOR_CANCEL
}
