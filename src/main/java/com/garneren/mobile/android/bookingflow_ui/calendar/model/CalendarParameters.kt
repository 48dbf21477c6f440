/*
 * Parcelable calendar settings: connection index, start and optional end dates as epoch days,
 * search type and an optional actual date.
 */
package com.garneren.mobile.android.bookingflow_ui.calendar.model

import android.os.Parcelable
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import kotlinx.parcelize.Parcelize

@Parcelize
data class CalendarParameters(
    val connectionIndex: Int,
    val startDate: Long,
    val endDate: Long?,
    val searchType: SearchType,
    val actualDate: Long? = null
) : Parcelable
