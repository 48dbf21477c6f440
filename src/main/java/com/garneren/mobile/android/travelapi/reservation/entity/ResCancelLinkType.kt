/*
 * Kinds of link that a ResCancelLinks entry can carry.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

enum class ResCancelLinkType {
    BAGGAGE_CLAIM,
    REFUND;
}
