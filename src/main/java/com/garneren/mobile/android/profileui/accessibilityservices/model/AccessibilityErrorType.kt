/*
 * Enumerates the error kinds the accessibility services model can report, with NONE as a value
 * alongside them.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.model

enum class AccessibilityErrorType {
    NOT_ELIGIBLE_FOR_BOOKING,
    SERVER_ERROR,
    NONE
}
