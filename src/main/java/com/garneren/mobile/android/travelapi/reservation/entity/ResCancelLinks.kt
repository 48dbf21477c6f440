/*
 * Pairs a cancellation link kind with its href; both are required.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

data class ResCancelLinks(val type: ResCancelLinkType, val href: String)
