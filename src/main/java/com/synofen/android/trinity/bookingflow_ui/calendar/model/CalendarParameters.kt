/*
 * Carries the calendar inputs between screens as a Parcelable. Value equality, hashing and
 * printing are written out by hand over the same five constructor properties.
 */
package com.synofen.android.trinity.bookingflow_ui.calendar.model

import android.os.Parcelable
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import kotlinx.parcelize.Parcelize

@Parcelize
class CalendarParameters(
    val connectionIndex : Int,
    val startDate : Long,
    val endDate : Long?,
    val searchType: SearchType,
    val actualDate: Long? = null
) : Parcelable {
    /**
     * Equal only when all five properties match. For endDate and actualDate, two nulls count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarParameters) return false

        if (connectionIndex != other.connectionIndex) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (searchType != other.searchType) return false
        if (actualDate != other.actualDate) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 at each step, so equal
     * objects hash equally. A null date contributes 0. For example, with connectionIndex 2 the
     * result is 62 plus the startDate hash before the later fields are added.
     */
    override fun hashCode(): Int {
        var result = connectionIndex.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + searchType.hashCode()
        result = 31 * result + (actualDate?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, including nulls as "null".
     */
    override fun toString(): String {
        return "CalendarParameters(" +
                "connectionIndex=$connectionIndex, " +
                "startDate=$startDate, " +
                "endDate=$endDate, " +
                "searchType=$searchType, " +
                "actualDate=$actualDate)"
    }
}
