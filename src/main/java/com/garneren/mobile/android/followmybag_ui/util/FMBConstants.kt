/*
 * String keys naming milestone data types, shared by the milestone helper's list builder and
 * message lookup.
 */
package com.garneren.mobile.android.followmybag_ui.util

internal const val ARRIVAL = "ARRIVAL"
internal const val ISSUE = "ISSUE"
internal const val LOAD = "LOAD"
internal const val CHECKIN = "CHECKIN"
internal const val TRANSFER = "TRANSFER"
internal const val NOT_DELIVERED = "NOT_DELIVERED"
