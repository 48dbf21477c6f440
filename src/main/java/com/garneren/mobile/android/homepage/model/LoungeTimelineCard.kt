/*
 * Describes one segment's lounge card; the HomeCard string is built from segmentId, so there is
 * one per segment.
 */
package com.garneren.mobile.android.homepage.model

data class LoungeTimelineCard(
    val bookingCode: String,
    val segmentId: Int,
    val loungeName: String?,
    val isEligible: Boolean,
    val hasOffers: Boolean,
    val reservationResourceId: String?,
    val isPurchased: Boolean
) : HomeCard("LOUNGE_TIMELINE_CARD_$segmentId")
