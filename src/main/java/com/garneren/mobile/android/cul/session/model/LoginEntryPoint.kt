/*
 * Screens from which a login can start, kept through setEntryPoint.
 */
package com.garneren.mobile.android.cul.session.model

enum class LoginEntryPoint {
    MAIN,
    ONBOARDING,
    CONTACT_US,
    TRIP_DETAIL
}
