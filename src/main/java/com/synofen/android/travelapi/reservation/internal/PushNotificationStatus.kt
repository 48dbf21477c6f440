/*
 * Push notification states; ManuallyAdded defaults to DISASSOCIATED.
 */
package com.synofen.android.travelapi.reservation.internal

enum class PushNotificationStatus {
    ASSOCIATED,
    DISASSOCIATED,
    DISASSOCIATED_FAILED_ONCE,
    DISASSOCIATED_FAILED_TWICE,
    DISASSOCIATED_FAILED_THRICE
}
