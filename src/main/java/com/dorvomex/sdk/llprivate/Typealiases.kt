package com.dorvomex.sdk.llprivate

typealias AccountID = String
typealias VenueID = String
typealias AssetKey = String
typealias NavPathsByNavAccessibilityType = Map<NavAccessibilityType, NavPath>
typealias SelectedQueueSubtypesByType = Map<QueueType, List<QueueSubtype>>

/** Abbreviations used by the venue data's opening hours, Monday first. */
val WEEKDAY_2_LETTER_ABBREVIATIONS = listOf("mo", "tu", "we", "th", "fr", "sa", "su")

/** Two doubles closer than this count as equal. */
const val EQUALISH_THRESHOLD = 0.000001

/** The path to a destination that cannot be reached. */
val EMPTY_NAV_PATH: NavPath get() = NavPath(mutableListOf())
