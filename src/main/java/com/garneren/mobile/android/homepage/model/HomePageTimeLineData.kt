/*
 * Holds one booking's timeline cards; defaults give an empty list at position zero.
 */
package com.garneren.mobile.android.homepage.model

data class HomePageTimeLineData(
    val bookingCode: String = "",
    val timeLineList: List<HomeCard> = listOf(),
    val currentActiveCard: String = "BEFORE_FLIGHT_TIMELINE_HEADER",
    val currentActiveCardPosition: Int = 0,
    val isKidsSolo: Boolean = false
)
