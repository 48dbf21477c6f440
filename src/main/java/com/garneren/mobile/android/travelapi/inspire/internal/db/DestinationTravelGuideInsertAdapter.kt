/*
 * Saves DestinationTravelGuide entities through a four-column INSERT OR REPLACE that bind fills by
 * position from one entity.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationTravelGuide

public class DestinationTravelGuideInsertAdapter :
    EntityInsertAdapter<DestinationTravelGuide>() {
    /**
     * There is no nullif here, so cityIata is stored exactly as given, and a row clashing with an
     * existing key is replaced.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DestinationTravelGuide` (`cityIata`,`isTravelGuideAvailable`,`travelGuideUrl`,`downloadDate`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DestinationTravelGuide) {
        statement.bindText(1, entity.cityIata)
        // isActive is written to isTravelGuideAvailable as 1 or 0, since SQLite has no boolean
        // type.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmpSummary = entity.summary
        if (_tmpSummary == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpSummary)
        }
        // updatedAt is bound as a plain long into downloadDate, with no conversion.
        statement.bindLong(4, entity.updatedAt)
    }
}
