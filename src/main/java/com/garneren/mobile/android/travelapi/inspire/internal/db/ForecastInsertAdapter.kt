/*
 * Maps a Forecast onto one row of the Forecast table for Room's insert calls. bind fills the seven
 * slots in the order createQuery lists them. The nullable Boolean is stored as 1, 0 or NULL, and
 * the embedded Description is flattened into three description_ columns that are all nulled when
 * it is absent.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.Description
import com.garneren.mobile.android.travelapi.inspire.entity.Forecast

internal class ForecastInsertAdapter : EntityInsertAdapter<Forecast>() {
    /**
     * The id placeholder, third in the list, goes through nullif, so 0 becomes NULL. Key conflicts
     * replace the old row.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Forecast` (`date`,`isGoodWeather`,`id`,`weatherId`,`description_code`,`description_label`," +
            "`description_description`) VALUES (?,?,nullif(?, 0),?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Forecast) {
        val summary: String? = entity.summary
        if (summary == null) {
            statement.bindNull(1)
        } else {
            statement.bindText(1, summary)
        }
        // true binds 1, false binds 0, and null binds NULL, so a missing value is not read back as
        // false.
        val precipitation: Boolean? = entity.precipitation
        val tmp: Int? = if (precipitation != null) {
            if (precipitation) 1 else 0
        } else {
            null
        }
        if (tmp == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, tmp.toLong())
        }
        // forecastId fills the nullif slot, so 0 here is written as NULL.
        statement.bindLong(3, entity.forecastId)
        statement.bindLong(4, entity.date)
        // A null Description nulls slots 5 to 7 together. Otherwise each of its fields is bound or
        // nulled separately.
        val description: Description? = entity.description
        if (description != null) {
            val title: String? = description.title
            if (title == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, title)
            }
            val summary_: String? = description.summary
            if (summary_ == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, summary_)
            }
            val details: String? = description.details
            if (details == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, details)
            }
        } else {
            statement.bindNull(5)
            statement.bindNull(6)
            statement.bindNull(7)
        }
    }
}
