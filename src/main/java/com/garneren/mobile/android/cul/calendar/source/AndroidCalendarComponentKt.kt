/*
 * Column positions that AndroidCalendarComponent uses to read cursor rows; each must match its
 * column's place in that projection array.
 */
package com.garneren.mobile.android.cul.calendar.source

internal const val PROJECTION_ID_INDEX: Int = 0

internal const val PROJECTION_DISPLAY_NAME_INDEX: Int = 1

internal const val PROJECTION_OWNER_ACCOUNT_INDEX: Int = 2

internal const val PROJECTION_ACCOUNT_NAME_INDEX: Int = 3

/**
 * Color is fifth in the projection, so reordering columns there silently misreads values.
 */
internal const val PROJECTION_COLOR_INDEX: Int = 4
