package com.garneren.mobile.android.cul.calendar.model

/**
 * Represents an Android calendar.
 */
data class AndroidCalendar(
    val id: Long,
    val displayName: String?,
    val ownerName: String?,
    val account: String?,
    val color: Int,
    val selected: Boolean
)
