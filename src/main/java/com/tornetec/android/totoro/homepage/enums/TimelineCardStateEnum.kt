package com.tornetec.android.totoro.homepage.enums

/**
 * [BEFORE_OR_PAST] TimelineCard is displayed before or after its status.
 * [ACTIVE] TimelineCard is displayed between the times related to the status.
 * [OTHER] TimelineCard is displayed in any other situation.
 */
enum class TimelineCardStateEnum { BEFORE_OR_PAST, ACTIVE, OTHER }
